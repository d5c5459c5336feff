package app.ui;

import android.app.Activity;
import android.widget.Toast;

import brabelio.jokerswild.R;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import update.UpdateInfo;

/** Result listener for version update checks, shows notification toast on new version. */
public final class UpdateCheckListener implements androidx.lifecycle.g_2, OnUserEarnedRewardListener {
  public final Activity activity;

  public UpdateCheckListener(Activity act) {
    activity = act;
  }

  @Override
  public void onSuccess(Object info) {
    var act = activity;
    // The cast throws if the result is not an UpdateInfo; a null result just skips the toast.
    var appInfo = (UpdateInfo) info;
    // 2 means a newer version is available
    if (AppUtils.locale != null
        && appInfo != null
        && appInfo.updateAvailability == 2) {
      AppUtils.showMessage(act, AppUtils.resources.getString(R.string.new_version), Toast.LENGTH_LONG);
    }
  }

  @Override
  public void onUserEarnedReward(RewardItem reward) {
    // Posts a base of 300 when the reward is earned here; the notifier scales it.
    AdManager.postReward(activity, 300);
  }
}
