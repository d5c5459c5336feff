/*
 * Stateless shared listener that cancels the dialog; locale is a final non-null constant, so the
 * cancel always runs.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
  public static final CancelClickListener INSTANCE = new CancelClickListener();

  @Override
  public final void onClick(DialogInterface dlg, int btn) {
    if (AppUtils.locale != null) dlg.cancel();
  }
}
