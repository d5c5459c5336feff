// Stand-in for AppCompat's activity base as this build names it: an android.app.Activity and nothing more.
package e;

import android.app.Activity;

public class e_2 extends Activity {
}
