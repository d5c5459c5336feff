/*
 * Full-screen callback for one interstitial slot. It empties the slot on show, dismissal or
 * failure, counts shows and dismissals, and on each show posts a reward through
 * AdManager.postReward.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Interstitial full-screen lifecycle, updates counters and reward threshold logic. */
public class InterstitialCallback extends FullScreenContentCallback {
  public final AdManager.AdLoadContext loadContext;

  public InterstitialCallback(AdManager.AdLoadContext ctx) {
    loadContext = ctx;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    var ctx = loadContext;
    ctx.manager.interstitials[ctx.index] = null;
    ctx.manager.dismissCount++;
    ctx.manager.justShown = false;
    AdManager.setAdShowing(false);
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    var ctx = loadContext;
    ctx.manager.interstitials[ctx.index] = null;
    AdManager.setAdShowing(false);
  }

  @Override
  public void onAdShowedFullScreenContent() {
    var ctx = loadContext;
    ctx.manager.interstitials[ctx.index] = null;
    int shows = ++ctx.manager.showCount;
    // The first four shows always qualify. After that, dismissCount must be at least 25 times
    // showCount, so show 5 needs 125 dismissals. justShown is set on show and cleared on
    // dismissal, so a second show with no dismissal in between gets 0.
    boolean lowRatio = shows <= 4 || shows * 100 <= ctx.manager.dismissCount * 4;
    AdManager.postReward(ctx.activity, (lowRatio && !ctx.manager.justShown) ? 500 : 0);
    loadContext.manager.justShown = true;
  }
}
