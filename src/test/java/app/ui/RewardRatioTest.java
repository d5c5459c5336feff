/*
 * Drives one InterstitialCallback through seven shows under Robolectric. Before each show it sets
 * AdManager.dismissCount and reports a dismissal, so the count matches the table. One new toast
 * during a show is taken to mean the show paid.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** InterstitialCallback's reward rule: the first four shows pay, later ones only while dismissals keep up. */
@RunWith(RobolectricTestRunner.class)
public class RewardRatioTest {

    @Test
    public void showsArePaidWhileTheRatioHoldsAndNeverTwiceBeforeADismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = new AdManager(activity, activity.getResources(), 0, new int[4], null);
        // A one-slot interstitial array, for the callback's slot 0.
        manager.interstitials = new InterstitialAd[1];
        InterstitialCallback callback = new InterstitialCallback(new AdManager.AdLoadContext(manager, 0, activity));
        // show number: whether it pays, after that many dismissals in all
        int[][] shows = {{1, 1, 0}, {2, 0, 0}, {3, 1, 1}, {4, 1, 2}, {5, 0, 3}, {6, 0, 126}, {7, 1, 175}};
        for (int[] show : shows) {
            // The count is set one below the table's total and then a dismissal is reported. Show
            // 1 has no dismissals, so that call is skipped and the count stays at -1.
            manager.dismissCount = show[2] - 1;
            if (show[2] > 0) callback.onAdDismissedFullScreenContent();
            int toasts = ShadowToast.shownToastCount();
            callback.onAdShowedFullScreenContent();
            assertEquals("show " + show[0], toasts + show[1], ShadowToast.shownToastCount());
        }
    }
}
