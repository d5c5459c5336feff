// Stand-in for Google Mobile Ads' InterstitialAd (see StandInAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class InterstitialAd extends StandInAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // The unit ID and request go unused, while the SDK loads by them.
        deliver(loadCallback, new InterstitialAd());
    }

    public void show(Activity activity) {
        present(null);
    }
}
