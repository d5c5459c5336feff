/*
 * Stateless shared dialog listener that releases speech and pending handler tasks, then ends the
 * process.
 */
package app.ui;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {
  public static final ExitClickListener INSTANCE = new ExitClickListener();

  @Override
  public final void onClick(DialogInterface dlg, int btn) {
    AppUtils.shutdownSpeech();
    System.exit(0);
  }
}
