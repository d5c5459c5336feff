/*
 * Waits for the ads SDK to finish initialising, then gives the AdManager the ad unit ids kept from
 * construction and starts loading them. Each kind of ad (banner, interstitials, rewarded
 * interstitials, rewarded) loads only when its argument was non-null. The manager's arrays are
 * sized from the id lists, so slot idx always pairs with id idx.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

/** Once the ads SDK is ready, loads the banner and every ad slot that AdManager's constructor enabled. */
public final class AdsInitListener implements OnInitializationCompleteListener {
  public final AdManager manager;
  public final View bannerPlaceholder;
  public final Activity activity;
  public final String[] interstitialIds;
  public final String[] rewardedInterstitialIds;
  public final String rewardedId;

  public AdsInitListener(AdManager mgr, View banner, Activity act, int style, String[] inters, String[] prizes,
      String reward) {
    manager = mgr;
    bannerPlaceholder = banner;
    activity = act;
    interstitialIds = inters;
    rewardedInterstitialIds = prizes;
    rewardedId = reward;
  }

  @Override
  public void onInitializationComplete(InitializationStatus status) {
    // Whatever the constructor left null stays unloaded.
    if (bannerPlaceholder != null) {
      // The banner's listener and request come from the manager, and bannerPlaceholder only gates
      // the load, so the manager's bannerView must already exist here.
      manager.bannerView.setAdListener(new InterstitialStateListener(manager));
      manager.bannerView.loadAd(manager.adRequest);
    }
    if (interstitialIds != null) {
      manager.interstitialIds = interstitialIds;
      // The slot array is allocated before the loop because loadInterstitial fills slot idx. An
      // empty id array gives an empty slot array and no loads.
      manager.interstitials = new InterstitialAd[interstitialIds.length];
      for (int idx = 0; idx < interstitialIds.length; idx++) manager.loadInterstitial(activity, idx);
    }
    if (rewardedInterstitialIds != null) {
      manager.rewardedInterstitialIds = rewardedInterstitialIds;
      manager.rewardedInterstitials = new RewardedInterstitialAd[rewardedInterstitialIds.length];
      for (int idx = 0; idx < rewardedInterstitialIds.length; idx++) manager.loadRewardedInterstitial(activity, idx);
    }
    if (rewardedId != null) {
      manager.rewardedId = rewardedId;
      // The rewarded ad has no slot array: AdLoadListener writes the loaded ad straight to
      // manager.rewardedAd.
      RewardedAd.load(activity, rewardedId, manager.adRequest, new AdLoadListener(manager));
    }
  }
}
