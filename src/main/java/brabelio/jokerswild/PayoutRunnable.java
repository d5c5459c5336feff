package brabelio.jokerswild;

import app.ui.AdManager;
import app.ui.AppUtils;
import app.ui.CanvasRenderer;

// Credit the pending ad reward to the player
public final class PayoutRunnable implements Runnable {

    public static final PayoutRunnable INSTANCE = new PayoutRunnable();

    @Override
    public final void run() {
        // The payout also runs while a refill runs with no pending reward, and the floor below
        // then still grants 200.
        if ((MyApp.ZERO < AdManager.pendingReward) || MySettings.refillStarted)
        {
            // This is integer division: 2500 gives 2, paid as 400, and anything under 2000 pays
            // 200.
            AdManager.pendingReward /= 1000;
            if (AdManager.pendingReward < 1) {//don't drop reward below one
                AdManager.pendingReward = 1;
            }
            AdManager.pendingReward *= 200;

            // Add to awarded money
            MySettings.stats[14] += AdManager.pendingReward;
            // Index 14 is the AWARDED MONEY statistic. Both totals are saved immediately.
            MySettings.credits += AdManager.pendingReward;
            MySettings.saveState(AppUtils.prefs);

            // Kill audio
            MyApp.StopSound(2);

            // Give a winner flashing
            CanvasRenderer.flashMode = 1;
            CanvasRenderer.flashCard = 14;

            MySettings.refillStarted = false;
            CanvasRenderer.message = null;
            // 8 means no touch region, so any pending press is dropped.
            MySettings.button = 8;
        }
    }
}
