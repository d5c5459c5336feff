/*
 * Runs one tick of a five-card draw poker machine and then draws the frame; each tick reposts
 * itself on AppUtils.handler. All game state lives in static fields of MySettings, CanvasRenderer,
 * AppUtils and AdManager, and MySettings.stage selects the step. The first half of the tick
 * finishes a hand's evaluation, counts a payout into the credits, runs the refill countdown and
 * ads when credits hit zero, or shows an offline notice. The second half handles startup, betting,
 * dealing, holding, drawing and the reset animation. Timed steps take CanvasRenderer.stageLocked
 * and record stageStart on their first tick, and release the lock when their time runs out. A
 * handled press is replaced by button 8 so that it acts once.
 */
package brabelio.jokerswild;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ui.AdLoadListener;
import app.ui.AdManager;
import app.ui.AppUtils;
import app.ui.CanvasRenderer;
import app.ui.DismissClickListener;
import app.ui.UpdateCheckListener;
import app.ui.RatingClickListener;
import app.ui.RewardActivityListener;

/**
 * One instance drives the whole loop by reposting itself, so each extra posted instance would add
 * its own ticks.
 */
public class FrameUpdater implements Runnable {

    /**
     * Source of system services, strings and the ad manager, and the context used for dialogs and
     * ads.
     */
    public final MyApp app;
    /**
     * Receives CanvasRenderer.bitmap at the end of every landscape tick.
     */
    public final ImageView view;

    public FrameUpdater(MyApp app, ImageView view) {
        this.app = app;
        this.view = view;
    }

    @Override
    public void run() {
        // the loop ends when appLabel is null; otherwise the next tick is queued 40 ms ahead
        // before any work, about 25 ticks a second
        if (AppUtils.appLabel == null) {
            return;
        }
        AppUtils.handler.postDelayed(this, 40);
        // A negative startMs means the clock is unset, so the first tick fixes time zero; every
        // stage timer below compares against elapsedMs.
        if (AppUtils.startMs < 0) {
            AppUtils.startMs = SystemClock.elapsedRealtime();
        }
        AppUtils.elapsedMs = SystemClock.elapsedRealtime() - AppUtils.startMs;
        // frames are only processed in landscape
        if (CanvasRenderer.screenSize.x > CanvasRenderer.screenSize.y) {
            // These flags are taken from the stage at the start of the tick and are not updated
            // when the first half changes the stage. For example, a deal press in stage 5 sets
            // stage 1, but the second half still sees "paying", so the reset only starts on the
            // next tick.
            boolean starting, resetting, betting, holding, evaluating, paying, idle, online, betOnePressed;
            if (MySettings.stage == 0) {
                starting = true;
            } else {
                starting = false;
            }
            if (MySettings.stage == 1) {
                resetting = true;
            } else {
                resetting = false;
            }
            if (MySettings.stage == 2) {
                betting = true;
            } else {
                betting = false;
            }
            if (MySettings.stage == 3) {
                holding = true;
            } else {
                holding = false;
            }
            if (MySettings.stage == 4) {
                evaluating = true;
            } else {
                evaluating = false;
            }
            if (MySettings.stage == 5) {
                paying = true;
            } else {
                paying = false;
            }
            // idle is true only in stage 2 or 5 while no timed step holds the lock; only then may
            // the refill countdown start.
            if (!betting && !paying || CanvasRenderer.stageLocked) {
                idle = false;
            } else {
                idle = true;
            }
            // Connectivity is read again on every tick, and a missing service counts as offline.
            ConnectivityManager connManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo;
            if (connManager != null) {
                netInfo = connManager.getActiveNetworkInfo();
            } else {
                netInfo = null;
            }
            AppUtils.connected = netInfo != null && netInfo.isConnectedOrConnecting();
            // buttons only count while online and no refill is running
            if (AppUtils.connected && !MySettings.refillStarted) {
                online = true;
            } else {
                online = false;
            }
            if (MySettings.button == 6 && online) {
                betOnePressed = true;
            } else {
                betOnePressed = false;
            }
            final boolean dealPressed;
            if (MySettings.button == 7 && online) {
                dealPressed = true;
            } else {
                dealPressed = false;
            }
            // The bet is checked against credits as they stand before this tick's payout count-up;
            // canBet below checks again after it.
            boolean betAffordable;
            if (MySettings.bet <= MySettings.credits) {
                betAffordable = true;
            } else {
                betAffordable = false;
            }
            // Evaluation proceeds once resultReady is set or the payout is zero. A draw sets both
            // drawComplete and resultReady, so after a draw this block runs on the next tick with
            // lost false.
            if (evaluating && (MySettings.resultReady || MySettings.payout == 0L)) {
                boolean lost;
                if (!MySettings.drawComplete && MySettings.payout == 0L) {
                    lost = true;
                } else {
                    lost = false;
                }
                if (lost && !CanvasRenderer.stageLocked) {
                    CanvasRenderer.stageLocked = true;
                    CanvasRenderer.stageStart = AppUtils.elapsedMs;
                    CanvasRenderer.message = "YOU LOST THE PAYOUT";
                }
                // A lost hand waits 1.5 s behind the lock: locked at elapsedMs 10000, it moves on
                // at the first tick past 11500. Any other hand moves on at once.
                if (!lost || AppUtils.elapsedMs - CanvasRenderer.stageStart > 1500) {
                    final boolean jackpot;
                    CanvasRenderer.stageLocked = false;
                    MySettings.stage = 5;
                    // A jackpot needs hand rank 0, a bet of 5 and a nonzero payout. funnyEffect
                    // then picks effect 4 or 5.
                    if (MySettings.handRank == 0 && MySettings.bet == 5 && MySettings.payout != 0) {
                        jackpot = true;
                    } else {
                        jackpot = false;
                    }
                    if (jackpot) {
                        if (MySettings.funnyEffect) {
                            CanvasRenderer.effectId = 4;
                        } else {
                            CanvasRenderer.effectId = 5;
                        }
                    } else {
                        CanvasRenderer.effectId = 1;
                    }
                    if (jackpot) {
                        CanvasRenderer.stateId = 19;
                    } else {
                        CanvasRenderer.stateId = 3;
                    }
                    // targetCredits is the level that stage 5 counts the credits up to.
                    MySettings.targetCredits = MySettings.credits + MySettings.payout;
                    // With nothing to pay, stage 5 has no count-up. The state becomes 18 or 13
                    // depending on whether credits remain, and the lost message is cleared here.
                    if (MySettings.payout == 0L) {
                        if (MySettings.credits != 0L) {
                            CanvasRenderer.stateId = 18;
                        } else {
                            CanvasRenderer.stateId = 13;
                        }
                        CanvasRenderer.message = null;
                        MySettings.stats[11] += 1;
                    }
                    // Discards any press made while the result was pending.
                    MySettings.button = 8;
                }
            } else if (!paying || MySettings.credits >= MySettings.targetCredits) {
                if (idle && MySettings.credits == 0L && !AdManager.adShowing) {
                    // out of credits: count down, then show an ad
                    if (!MySettings.refillStarted) {
                        // The latch makes the countdown start only once, and because online now
                        // reads false, every button is ignored until refillStarted is cleared.
                        MySettings.refillStarted = true;
                        CanvasRenderer.stageStart = AppUtils.elapsedMs;
                        CanvasRenderer.effectId = 10;
                        CanvasRenderer.stateId = 2;
                    }
                    // Whole seconds are subtracted. At 2300 ms, remaining is 5 - 2 = 3, and the ad
                    // attempt starts at 6000 ms, when remaining first reaches -1.
                    long remaining = 5L - (AppUtils.elapsedMs - CanvasRenderer.stageStart) / 1000L;
                    if (remaining < 0L) {
                        // Ads are tried in this order: a rewarded interstitial, then an
                        // interstitial, then the single rewarded ad, and otherwise a load of a new
                        // rewarded ad. If nothing is shown, the same attempt repeats on the next
                        // tick.
                        AdManager ads = app.adManager;
                        String text = app.getString(R.string.level_done) + "\n";
                        boolean shown = false;
                        if (ads.rewardedInterstitials != null) {
                            // The first loaded slot is shown, and each empty slot before it is
                            // asked to load. If no slot is loaded, every slot gets a load request.
                            for (int idx = 0; idx < ads.rewardedInterstitials.length; idx++) {
                                if (ads.rewardedInterstitials[idx] != null) {
                                    // adShowing is set before show, so the refill condition fails
                                    // on later ticks and the same ad is not shown twice.
                                    AdManager.setAdShowing(true);
                                    ads.rewardedInterstitials[idx].show(app, new UpdateCheckListener(app));
                                    shown = true;
                                    break;
                                }
                                ads.loadRewardedInterstitial(app, idx);
                            }
                        }
                        if (shown) {
                            AppUtils.showMessage(app, text + app.getString(R.string.please_wait), Toast.LENGTH_LONG);
                        } else {
                            boolean interstitialShown = false;
                            if (ads.interstitials != null) {
                                for (int idx = 0; idx < ads.interstitials.length; idx++) {
                                    if (ads.interstitials[idx] != null) {
                                        AdManager.setAdShowing(true);
                                        ads.interstitials[idx].show(app);
                                        interstitialShown = true;
                                        break;
                                    }
                                    ads.loadInterstitial(app, idx);
                                }
                            }
                            if (interstitialShown) {
                                AppUtils.showMessage(app, text + app.getString(R.string.right_back), Toast.LENGTH_LONG);
                            } else if (ads.rewardedAd != null) {
                                AdManager.setAdShowing(true);
                                ads.rewardedAd.show(app, new RewardActivityListener(app));
                                AppUtils.showMessage(app, text + app.getString(R.string.please_wait), Toast.LENGTH_LONG);
                            } else {
                                // A failing load is printed and the tick continues to the render.
                                try {
                                    RewardedAd.load(app, ads.rewardedId, ads.adRequest, new AdLoadListener(ads));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AdManager.lastShownMs = 0L;
                            }
                        }
                    } else {
                        // The countdown text is rebuilt on every tick with the current remaining
                        // seconds.
                        CanvasRenderer.message = String.format(AppUtils.locale, "REFILL ^#00ff00COUNTDOWN^~# ^#0000ff%d", remaining);
                    }
                } else if (paying && dealPressed && betAffordable) {
                    MySettings.renewPlay = true;
                    MySettings.button = 7;
                    MySettings.stage = 1;
                } else if (paying && betOnePressed) {
                    MySettings.renewPlay = false;
                    MySettings.stage = 2;
                } else if (!AppUtils.connected && !starting && AppUtils.elapsedMs > CanvasRenderer.noticeUntil) {
                    CanvasRenderer.effectId = 1;
                    CanvasRenderer.stateId = 1;
                    CanvasRenderer.notice = "NO INTERNET CONNECTION DETECTED\nPLEASE CONNECT TO INTERNET FIRST";
                    CanvasRenderer.noticeUntil = AppUtils.elapsedMs + 2000L;
                }
            } else {
                // count the payout up into the credits
                boolean jackpot;
                if (MySettings.handRank == 0 && MySettings.bet == 5) {
                    jackpot = true;
                } else {
                    jackpot = false;
                }
                if (!CanvasRenderer.stageLocked) {
                    CanvasRenderer.stageLocked = true;
                    CanvasRenderer.stageStart = AppUtils.elapsedMs;
                    if (jackpot) {
                        CanvasRenderer.message = "YOU WON THE JACKPOT!";
                    }
                }
                // A jackpot takes 8750 ms to count up, and any other payout takes 750 ms.
                final long duration;
                if (jackpot) {
                    duration = 8750;
                } else {
                    duration = 750;
                }
                long dt = AppUtils.elapsedMs - CanvasRenderer.stageStart;
                // Linear count-up from the pre-payout credits. With target 110, payout 10 and dt
                // 375 of 750, credits = 100 + 10*375/750 = 105, using long integer division.
                MySettings.credits = (MySettings.targetCredits - MySettings.payout) + (MySettings.payout * dt / duration);
                // A deal press cuts a normal count-up short but never a jackpot; either way the
                // credits end exactly on target.
                if (MySettings.credits >= MySettings.targetCredits || dealPressed && !jackpot) {
                    CanvasRenderer.stageLocked = false;
                    MySettings.credits = MySettings.targetCredits;
                    if (jackpot) {
                        CanvasRenderer.message = null;
                    }
                    // stats[handRank] counts the finished hand's rank, stats[13] counts finished
                    // payouts and stats[16] sums the amounts paid.
                    MySettings.stats[MySettings.handRank] += 1;
                    MySettings.stats[13] += 1;
                    MySettings.stats[16] += MySettings.payout;
                    // The rating dialog opens after a payout of rank below 8 once totalTimeCheck
                    // plus elapsedMs reaches 300000. This can happen again on each such payout
                    // while RATING_READY stays false in prefs.
                    if (MySettings.handRank < 8 && !AppUtils.prefs.getBoolean("RATING_READY", false)
                            && MySettings.totalTimeCheck + AppUtils.elapsedMs >= 300000L) {
                        // The editor is passed unapplied to the rate button's listener.
                        final SharedPreferences.Editor editor = AppUtils.prefs.edit();
                        final Dialog ratingDialog = new Dialog(app);
                        ratingDialog.setTitle(AppUtils.appLabel);
                        LinearLayout ll = new LinearLayout(app);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.setPadding(24, 10, 24, 12);
                        TextView tv = new TextView(app);
                        tv.setTextColor(Color.RED);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv.setText(R.string.rate_app);
                        ll.addView(tv);
                        Button bt = new Button(app);
                        bt.setTextColor(Color.MAGENTA);
                        bt.setText(AppUtils.resources.getString(R.string.rate_this));
                        bt.setOnClickListener(new RatingClickListener(editor, ratingDialog, app));
                        ll.addView(bt);
                        bt = new Button(app);
                        bt.setTextColor(Color.MAGENTA);
                        bt.setText(AppUtils.resources.getString(R.string.remind_me));
                        // The remind button's listener gets only the dialog.
                        bt.setOnClickListener(new DismissClickListener(ratingDialog));
                        ll.addView(bt);
                        ratingDialog.setContentView(ll);
                        ratingDialog.show();
                    }
                }
                // After a jackpot the deal press is dropped. After a normal payout a deal press
                // stays at 7, so the next tick's stage 5 check can start a new hand.
                if (jackpot) {
                    MySettings.button = 8;
                }
            }
            // Checked again here because the count-up above may have just changed the credits.
            boolean canBet;
            if (MySettings.bet <= MySettings.credits) {
                canBet = true;
            } else {
                canBet = false;
            }
            // The first startup tick sets state 0. After elapsedMs passes 5000, startup hands over
            // to the reset stage, and a versionCode of 0 first seeds 200 credits and shows a 5 s
            // notice.
            if (starting) {
                if (CanvasRenderer.stateId != 0) {
                    CanvasRenderer.effectId = 1;
                    CanvasRenderer.stateId = 0;
                } else {
                    if (AppUtils.elapsedMs > 5000) {
                        if (MySettings.versionCode == 0) {
                            MySettings.stats[14] = 200;
                            MySettings.credits = 200;
                            CanvasRenderer.effectId = 1;
                            CanvasRenderer.stateId = 15;
                            CanvasRenderer.notice = "PLAYER RECORD SEEMS NOT AVAILABLE\nNEGLECT THIS MESSAGE FOR FIRST RUN";
                            CanvasRenderer.noticeUntil = AppUtils.elapsedMs + 5000L;
                        }
                        MySettings.stage = 1;
                        CanvasRenderer.stageStart = AppUtils.elapsedMs;
                    }
                }
            } else if (!resetting && MySettings.errorCode == 0) {
                if (betting && betOnePressed && !CanvasRenderer.stageLocked) {
                    // bet one more, wrapping from 5 back to 1; not while a dealt hand is animated
                    int bet = MySettings.bet < 5 ? MySettings.bet + 1 : 1;
                    if (bet <= MySettings.credits) {
                        MySettings.bet = bet;
                    } else {
                        MySettings.bet = 0;
                    }
                    // Clears the previous hand's rank, payout and frame so a new deal starts from
                    // a blank result.
                    MySettings.handRank = 11;
                    MySettings.payout = 0L;
                    CanvasRenderer.frameIndex = 0;
                    CanvasRenderer.effectId = 1;
                    if (MySettings.bet == bet) {
                        CanvasRenderer.stateId = 17;
                    } else {
                        CanvasRenderer.stateId = 11;
                    }
                    MySettings.button = 8;
                    CanvasRenderer.stageLocked = false;
                } else if (betting && MySettings.bet != 0 && (canBet || CanvasRenderer.stageLocked)
                        && (CanvasRenderer.stageLocked || dealPressed)) {
                    // deal a new hand and animate it
                    if (!CanvasRenderer.stageLocked) {
                        CanvasRenderer.stageLocked = true;
                        CanvasRenderer.stageStart = AppUtils.elapsedMs;
                        // each deal moves to the next of ten preallocated card and hold arrays,
                        // cycling histIndex through 0..9, so the arrays filled here are not the
                        // ones the previous hand used
                        MySettings.histIndex = (MySettings.histIndex + 1) % 10;
                        MySettings.cards = MySettings.handsCards[MySettings.histIndex];
                        MySettings.holds = MySettings.holdStates[MySettings.histIndex];
                        MyApp.ClearDrawStatus();
                        for (int idx = 0; idx < 5; idx += 1) {
                            MySettings.cards[idx] = MyApp.DrawOneCard();
                            MySettings.holds[idx] = false;
                        }
                        // GetCardStatus fills cards[15] with the dealt rank and may set
                        // holds[0..4]. Those holds are copied to 15..19, the slots that card
                        // presses toggle and the draw reads. cards[0..4] is kept as the dealt hand
                        // and cards[5..9] is the working hand.
                        MyApp.GetCardStatus(MySettings.cards, MySettings.holds, false);
                        for (int idx = 0; idx < 5; idx += 1) {
                            MySettings.cards[idx + 5] = MySettings.cards[idx];
                            MySettings.holds[idx + 15] = MySettings.holds[idx];
                        }
                        MySettings.handRank = MySettings.cards[15];
                        MySettings.stats[12] += 1;
                        MySettings.stats[15] += MySettings.bet;
                        MySettings.payout = 0L;
                        // The bet is deducted once, on the lock's first tick.
                        MySettings.credits -= MySettings.bet;
                        if (CanvasRenderer.stateId == 17) {
                            CanvasRenderer.effectId = 1;
                            CanvasRenderer.stateId = 16;
                        }
                        if (MySettings.handRank != 11) {
                            CanvasRenderer.effectId = 1;
                            if (MySettings.handRank == 0) {
                                CanvasRenderer.stateId = 10;
                            } else {
                                CanvasRenderer.stateId = 8;
                            }
                        }
                    }
                    // frameIndex = 1 + dt*4/312, so dt 0 gives 1, dt 234 gives 4, and dt 312 gives
                    // 5, which ends the deal and moves to holding.
                    CanvasRenderer.frameIndex = (int) (1 + ((AppUtils.elapsedMs - CanvasRenderer.stageStart) * 4 / 312));
                    if (CanvasRenderer.frameIndex >= 5) {
                        CanvasRenderer.stageLocked = false;
                        CanvasRenderer.frameIndex = 5;
                        MySettings.stage = 3;
                    }
                    // Swallows the deal press so it cannot also trigger the draw.
                    MySettings.button = 8;
                } else if (holding && dealPressed) {
                    // replace the cards that are not held
                    for (int idx = 5; idx < 10; idx += 1) {
                        if (!MySettings.holds[idx + 10]) {
                            MySettings.cards[idx] = MyApp.DrawOneCard();
                        }
                        // holds[5..9] is cleared on each draw, while the player's choices in
                        // 15..19 stay set.
                        MySettings.holds[idx] = false;
                    }
                    // The second GetCardStatus call, with true, leaves the final rank in
                    // cards[16].
                    MyApp.GetCardStatus(MySettings.cards, MySettings.holds, true);
                    MySettings.cards[17] = 0;
                    MySettings.handRank = MySettings.cards[16];
                    MySettings.payout = MySettings.payoutFor(MySettings.handRank, MySettings.bet);
                    MySettings.targetCredits = MySettings.credits + MySettings.payout;
                    // These two flags let the evaluation in the first half run on the next tick.
                    MySettings.drawComplete = true;
                    MySettings.resultReady = true;
                    CanvasRenderer.effectId = 0;
                    if (MySettings.handRank == 0 && MySettings.bet == 5) {
                        CanvasRenderer.stateId = 5;
                    } else {
                        CanvasRenderer.stateId = 4;
                    }
                    MySettings.button = 8;
                    MySettings.stage = 4;
                } else if (holding && online && MySettings.button < 5) {
                    // a press on card i flips its hold, once per press
                    MySettings.holds[MySettings.button + 15] ^= true;
                    MySettings.button = 8;
                }
            } else {
                // On its first tick the reset locks, clears the rank and payout, and records its
                // start. An error shows state 12, zeroes the bet and clears errorCode.
                if (!CanvasRenderer.stageLocked) {
                    CanvasRenderer.stageLocked = true;
                    boolean noError;
                    if (MySettings.errorCode == 0) {
                        noError = true;
                    } else {
                        noError = false;
                    }
                    if (noError) {
                        CanvasRenderer.effectId = 5;
                    } else {
                        CanvasRenderer.effectId = 1;
                    }
                    if (noError) {
                        CanvasRenderer.stateId = 9;
                    } else {
                        CanvasRenderer.stateId = 12;
                    }
                    MySettings.handRank = 11;
                    MySettings.payout = 0L;
                    if (!noError) {
                        MySettings.bet = 0;
                        MySettings.errorCode = 0;
                    }
                    MySettings.stage = 1;
                    CanvasRenderer.stageStart = AppUtils.elapsedMs;
                }
                // Same frame timing as the deal, so a normal reset ends once 312 ms have passed.
                // An error reset, which set effectId to 1, releases the lock on the same tick and
                // returns to betting.
                CanvasRenderer.frameIndex = (int) (1 + ((AppUtils.elapsedMs - CanvasRenderer.stageStart) * 4 / 312));
                if (CanvasRenderer.frameIndex >= 5 || CanvasRenderer.effectId == 1) {
                    CanvasRenderer.stageLocked = false;
                    CanvasRenderer.frameIndex = 0;
                    MySettings.stage = 2;
                }
            }
            // The frame is rendered and shown on every landscape tick, after all state changes.
            MyRender.draw();
            view.setImageBitmap(CanvasRenderer.bitmap);
        }
    }
}
