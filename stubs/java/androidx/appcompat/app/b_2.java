// Stand-in for AppCompat's AlertDialog (b_2) and its Builder (b_2.a_2) as this build names them, over the
// framework's AlertDialog.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class b_2 extends AlertDialog {

    protected b_2(Context context) {
        super(context);
    }

    /** The button for DialogInterface.BUTTON_POSITIVE, _NEUTRAL or _NEGATIVE, once shown. */
    public Button c(int whichButton) {
        return getButton(whichButton);
    }

    /** What the builder is given: context a, icon c, title e, message g, positive h/i, neutral l/m. */
    public static final class AlertParams {
        public final Context a;
        public int c;
        public CharSequence e, g, h, l;
        public DialogInterface.OnClickListener i, m;

        AlertParams(Context context) {
            a = context;
        }
    }

    public static class a_2 {
        public final AlertParams a;

        public a_2(Context context) {
            a = new AlertParams(context);
        }

        public b_2 a() {
            b_2 dialog = new b_2(a.a);
            if (a.c != 0) dialog.setIcon(a.c);
            dialog.setTitle(a.e);
            dialog.setMessage(a.g);
            if (a.h != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.h, a.i);
            if (a.l != null) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, a.l, a.m);
            return dialog;
        }
    }
}
