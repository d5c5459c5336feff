/*
 * Full-screen callback bound to one rewarded interstitial slot through its load context. A show, a
 * dismissal or a show failure each empties that slot and clears adShowing.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Rewarded interstitial callback, clears the slot on dismiss/show/fail. */
public class RewardedInterstitialCallback extends FullScreenContentCallback {
  public final AdManager.RewardedLoadContext loadContext;

  public RewardedInterstitialCallback(AdManager.RewardedLoadContext ctx) {
    loadContext = ctx;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    var ctx = loadContext;
    ctx.manager.rewardedInterstitials[ctx.index] = null;
    AdManager.setAdShowing(false);
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    var ctx = loadContext;
    ctx.manager.rewardedInterstitials[ctx.index] = null;
    AdManager.setAdShowing(false);
  }

  @Override
  public void onAdShowedFullScreenContent() {
    var ctx = loadContext;
    // Because the slot is emptied on show and not only on dismissal, a fresh load is needed before
    // this slot can be shown again.
    ctx.manager.rewardedInterstitials[ctx.index] = null;
    AdManager.setAdShowing(false);
  }
}
