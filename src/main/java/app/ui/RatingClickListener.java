/*
 * Records the rating flag, closes the dialog and opens the store page; with a null editor the flag
 * is skipped, but the dialog and store steps still run.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class RatingClickListener implements View.OnClickListener {
  public final SharedPreferences.Editor editor;
  public final Dialog dialog;
  public final Activity activity;

  public RatingClickListener(SharedPreferences.Editor edit, Dialog dlg, Activity act) {
    editor = edit;
    dialog = dlg;
    activity = act;
  }

  @Override
  public final void onClick(View view) {
    var edit = editor;
    var dlg = dialog;
    var act = activity;
    if (edit != null) {
      edit.putBoolean("RATING_READY", true);
      // commit writes synchronously, unlike apply.
      edit.commit();
    }
    dlg.dismiss();
    AppUtils.openStorePage(act);
  }
}
