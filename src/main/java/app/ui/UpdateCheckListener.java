/*
 * Serves two callbacks. An update check result shows a localized notice only when the store
 * reports UPDATE_AVAILABLE, and a reward-earned event posts a base of 300, which RewardNotifier
 * turns into 600 to 3000.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import brabelio.jokerswild.R;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;

/** Result listener for version update checks, shows notification toast on new version. */
public final class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo>, OnUserEarnedRewardListener {
  public final Activity activity;

  public UpdateCheckListener(Activity act) {
    activity = act;
  }

  /**
   * Other availability states, such as no update or one already in progress, pass silently. locale
   * is a final constant, so only the other two tests decide.
   */
  @Override
  public void onSuccess(AppUpdateInfo appInfo) {
    // A null result just skips the toast.
    if (AppUtils.locale != null
        && appInfo != null
        && appInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
      AppUtils.showMessage(activity, AppUtils.resources.getString(R.string.new_version), Toast.LENGTH_LONG);
    }
  }

  @Override
  public void onUserEarnedReward(RewardItem reward) {
    AdManager.postReward(activity, 300);
  }
}
