// Stand-in for Google Mobile Ads' banner AdView: a plain View that the ad_view container holds; it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Fires no listener event, unlike the SDK's AdView.
     */
    public void loadAd(AdRequest request) {
    }
}
