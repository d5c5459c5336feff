/*
 * Sets up and tracks ads for one activity. The constructor picks the banner view and ad-unit
 * resources from a flag array, then passes them to the SDK init listener. Load methods fill
 * indexed slots through per-slot callbacks, which store the ad or null and attach full-screen
 * callbacks that empty the slot again. Static flags and the pending reward are shared with those
 * callbacks and with RewardNotifier, so every instance reads and writes the same values.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import brabelio.jokerswild.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/** Manages AdMob lifecycle: banner, interstitial, rewarded ad loading and display. */
public class AdManager {
  /**
   * InterstitialCallback updates these counters and justShown to decide whether a shown
   * interstitial earns a reward.
   */
  public int dismissCount = 0;
  public int showCount = 0;
  public boolean justShown = false;
  public static boolean adShowing;
  /**
   * RewardNotifier sets this after a reward, and every setAdShowing call resets it to zero.
   */
  public static long pendingReward = 0;
  public static long lastShownMs;
  public AdView bannerView;
  public FrameLayout bannerContainer;
  public InterstitialAd[] interstitials;
  public String[] interstitialIds;
  public RewardedInterstitialAd[] rewardedInterstitials;
  public String[] rewardedInterstitialIds;
  public final AdRequest adRequest = new AdRequest.Builder().build();
  public RewardedAd rewardedAd;
  public String rewardedId;

  public static String currencyUnit;

  /**
   * RewardNotifier runs this right after setting pendingReward, so the action can read the amount
   * before any later reset.
   */
  public static Runnable onCompleteAction;

  /**
   * viewIds[0] is a view id, or 0 for no banner; entries 1 to 3 only act as on/off flags for
   * loading the interstitial, prize and reward unit resources. With all four off, the constructor
   * returns before touching currencyUnit, onCompleteAction or the SDK.
   */
  public AdManager(Activity ctx, Resources res, int style, int[] viewIds,Runnable callback) {
    View bannerPlaceholder = (viewIds[0] != 0) ? ctx.findViewById(viewIds[0]) : null;
    String[] interArr = (viewIds[1] > 0) ? res.getStringArray(R.array.ad_inters) : null;
    String[] prizeArr = (viewIds[2] > 0) ? res.getStringArray(R.array.ad_prizes) : null;
    String rewardStr = (viewIds[3] > 0) ? res.getString(R.string.ad_reward) : null;
    if (bannerPlaceholder == null && interArr == null && prizeArr == null && rewardStr == null) return;
    currencyUnit = res.getString(R.string.dollars_period);
    onCompleteAction = callback;
    if (bannerPlaceholder != null) {
      // A placeholder that is already an AdView is used as is. Otherwise it must be a FrameLayout,
      // or the cast below throws, and a new banner is added to it.
      if (bannerPlaceholder instanceof AdView) {
        bannerView = (AdView) bannerPlaceholder;
      } else {
        bannerView = new AdView(ctx);
        bannerView.setAdUnitId(ctx.getString(R.string.ad_banner));
        bannerContainer = (FrameLayout) bannerPlaceholder;
        bannerContainer.addView(bannerView);
      }
    }
    // Initialize the Google Mobile Ads SDK
    MobileAds.initialize(ctx, new AdsInitListener(
      this, bannerPlaceholder, ctx, style, interArr, prizeArr, rewardStr));
  }

  /** Posts a reward coin target to the activity UI thread. */
  public static void postReward(Activity act, int coins) {
    act.runOnUiThread(new RewardNotifier(coins, act));
  }

  /** Sets the ad-showing flag and resets the pending reward. */
  public static void setAdShowing(boolean show) {
    // Because the reward is cleared here, any call, even setAdShowing(true), drops an amount still
    // held in pendingReward.
    pendingReward = 0;
    adShowing = show;
  }

  /** Loads an interstitial ad into slot idx. */
  public final void loadInterstitial(Activity ctx, int idx) {
    // Until the slot array is assigned, loading is skipped. An idx outside interstitialIds throws
    // inside the try and is only printed.
    if (interstitials == null) return;
    try {
      InterstitialAd.load(ctx, interstitialIds[idx], adRequest, new AdLoadContext(this, idx, ctx));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** Loads a rewarded interstitial ad into slot idx. */
  public final void loadRewardedInterstitial(Activity ctx, int idx) {
    if (rewardedInterstitials == null) return;
    try {
      RewardedInterstitialAd.load(ctx, rewardedInterstitialIds[idx], adRequest, new RewardedLoadContext(this, idx));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** Interstitial load callback that remembers its slot and activity. */
  static class AdLoadContext extends InterstitialAdLoadCallback {
    final AdManager manager;
    final int index;
    final Activity activity;

    AdLoadContext(AdManager manager, int index, Activity activity) {
      this.manager = manager;
      this.index = index;
      this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
      super.onAdLoaded(ad);
      // The loaded ad replaces whatever the slot held, and a failed load below empties the slot.
      manager.interstitials[index] = ad;
      manager.interstitials[index].setFullScreenContentCallback(new InterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
      super.onAdFailedToLoad(err);
      manager.interstitials[index] = null;
    }
  }

  /** Rewarded interstitial load callback that remembers its slot. */
  static class RewardedLoadContext extends RewardedInterstitialAdLoadCallback {
    final AdManager manager;
    final int index;

    RewardedLoadContext(AdManager manager, int index) {
      this.manager = manager;
      this.index = index;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
      super.onAdLoaded(ad);
      manager.rewardedInterstitials[index] = ad;
      manager.rewardedInterstitials[index].setFullScreenContentCallback(new RewardedInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
      super.onAdFailedToLoad(err);
      manager.rewardedInterstitials[index] = null;
    }
  }
}
