// Stand-in for Play Core's app update manager as this build names it. Like an app store's stand-in it answers
// that no update is available (1); only a test's own call may set availability to 2 (an update is available).
package z3;

import android.content.Context;

import h4.j_2;
import update.UpdateInfo;

public final class o0_2 {
    public static int availability = 1;

    public static o0_2 j(Context context) {
        return new o0_2();
    }

    /** The update info task. */
    public j_2 a() {
        return new j_2(new UpdateInfo(availability));
    }
}
