/*
 * Click listener that dismisses the dialog it was built with, whichever view it is attached to.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final Dialog dialog;

  public DismissClickListener(Dialog dlg) {
    dialog = dlg;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
