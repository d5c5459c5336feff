/*
 * Runs on the UI thread to turn a base amount into a random bonus, store it in
 * AdManager.pendingReward, run the completion action and announce the amount.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import brabelio.jokerswild.R;

/** Grants post-ad coin bonus and shows a toast with the reward amount. */
public final class RewardNotifier implements Runnable {
  public final int rewardAmount;
  public final Activity activity;

  public RewardNotifier(int amount, Activity act) {
    rewardAmount = amount;
    activity = act;
  }

  @Override
  public final void run() {
    AdManager.setAdShowing(false);
    if (rewardAmount > 0) {
      // The multiplier is 2 to 10, so a base of 500 yields 1000 to 5000. setAdShowing runs before
      // this line because it resets pendingReward to zero.
      AdManager.pendingReward = (AppUtils.random.nextInt(9) + 2L) * rewardAmount;
      var action = AdManager.onCompleteAction;
      if (action != null) action.run();
      var text = activity.getString(R.string.thanks_for) + '\n' + activity.getString(R.string.please_accept);
      AppUtils.showMessage(activity, text + ' ' + AppUtils.formatNumber(AdManager.pendingReward) + ' ' +
        AdManager.currencyUnit, Toast.LENGTH_LONG);
    }
  }
}
