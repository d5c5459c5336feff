// Stand-in for Google Mobile Ads' MobileAds: with no ad network the SDK is ready at once, and says so on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes at once and starts no adapters, unlike the SDK.
        StandInAd.MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
