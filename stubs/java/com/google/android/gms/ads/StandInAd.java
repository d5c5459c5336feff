// Stand-in for what Google Mobile Ads' full-screen ads share: a load hands a new ad to its callback on the main
// thread, and show() runs the ad's life there in the SDK's order: shown, the reward (rewarded kinds), dismissed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FullScreenContentCallback callback;

    public static <AdT> void deliver(AdLoadCallback<AdT> loadCallback, AdT ad) {
        // Loads never fail here, unlike in the SDK.
        MAIN.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback shownTo = callback;
        MAIN.post(() -> {
            if (shownTo != null) shownTo.onAdShowedFullScreenContent();
            // Always rewards, unlike the SDK, which rewards only a watched ad.
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem());
            if (shownTo != null) shownTo.onAdDismissedFullScreenContent();
        });
    }
}
