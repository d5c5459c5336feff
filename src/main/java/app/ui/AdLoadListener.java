/*
 * Stores the outcome of one rewarded ad load on the AdManager it was given: the loaded ad with a
 * full-screen callback attached, or null after a failure.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** Rewarded ad load callback, keeps the loaded ad in manager.rewardedAd. */
public class AdLoadListener extends RewardedAdLoadCallback {
  public final AdManager manager;

  public AdLoadListener(AdManager mgr) {
    manager = mgr;
  }

  @Override
  public void onAdLoaded(RewardedAd ad) {
    super.onAdLoaded(ad);
    manager.rewardedAd = ad;
    manager.rewardedAd.setFullScreenContentCallback(new RewardedCallback(this));
  }

  @Override
  public void onAdFailedToLoad(LoadAdError err) {
    super.onAdFailedToLoad(err);
    // Clearing the field means a failed load leaves no ad from an earlier load behind.
    manager.rewardedAd = null;
  }
}
