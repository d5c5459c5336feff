/*
 * Full-screen callback for the single rewarded ad. Showing, dismissing or failing to show each
 * empties manager.rewardedAd and clears adShowing, which also resets pendingReward.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Primary full-screen callback, clears rewardedAd on dismiss/fail/show. */
public class RewardedCallback extends FullScreenContentCallback {
  public final AdLoadListener holder;

  public RewardedCallback(AdLoadListener h) {
    holder = h;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    holder.manager.rewardedAd = null;
    AdManager.setAdShowing(false);
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    holder.manager.rewardedAd = null;
    AdManager.setAdShowing(false);
  }

  @Override
  public void onAdShowedFullScreenContent() {
    // The ad is released as soon as it appears, so it cannot be shown a second time.
    holder.manager.rewardedAd = null;
    AdManager.setAdShowing(false);
  }
}
