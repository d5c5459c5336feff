package app.ui;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/** Posts a reward with base 400 when the user earns a reward. */
public final class RewardActivityListener implements OnUserEarnedRewardListener {
  public final Activity activity;

  public RewardActivityListener(Activity act) {
    activity = act;
  }

  @Override
  public final void onUserEarnedReward(RewardItem item) {
    // Posts a base of 400, which RewardNotifier multiplies by a random 2 to 10.
    AdManager.postReward(activity, 400);
  }
}
