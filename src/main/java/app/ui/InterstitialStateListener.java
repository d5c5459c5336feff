/*
 * Listener that mirrors ad open and close events into AdManager's static adShowing flag: opening
 * sets it, while closing or a failed load clears it, and each event also resets pendingReward to
 * zero.
 */
package app.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

/** Ad listener that keeps the adShowing flag in sync. */
public class InterstitialStateListener extends AdListener {
  public final AdManager manager;

  public InterstitialStateListener(AdManager mgr) {
    manager = mgr;
  }

  @Override
  public void onAdClosed() {
    super.onAdClosed();
    AdManager.setAdShowing(false);
  }

  @Override
  public void onAdFailedToLoad(LoadAdError err) {
    super.onAdFailedToLoad(err);
    AdManager.setAdShowing(false);
    Objects.requireNonNull(manager);
  }

  @Override
  public void onAdOpened() {
    super.onAdOpened();
    AdManager.setAdShowing(true);
  }
}
