/*
 * Plays whole rounds of the game under Robolectric through Host, using taps on touch regions,
 * frames of simulated time, and hands written into MySettings. Each test then checks the static
 * game state, toasts, dialogs and preferences. Every test builds a fresh Host, which puts all
 * statics back to their first values, so credits and records never carry over between tests.
 * Region 6 is BET ONE, region 7 is DEAL/DRAW and regions 0-4 are the cards. Stage 2 is betting and
 * stage 3 is holding.
 */
package brabelio.jokerswild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

import app.ui.AppUtils;
import app.ui.CanvasRenderer;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

/** The game's jobs, played through MyApp as the start command plays it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void launchShowsTheBoardThenGrantsFirstRunCredits() throws Exception {
        Host host = new Host();
        // Two seconds in, the game is still in the start stage, stage 0.
        host.frames(2000);
        assertEquals(0, MySettings.stage);
        ImageView view = host.app.findViewById(R.id.image_view);
        // The view shows the very bitmap the renderer draws into.
        assertSame(CanvasRenderer.bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // With no saved record, the first run grants 200 credits, which stats[14] also counts.
        host.started();
        assertEquals(2, MySettings.stage);
        assertEquals(200, MySettings.credits);
        assertEquals(200, MySettings.stats[14]);
        assertTrue(CanvasRenderer.notice.startsWith("PLAYER RECORD SEEMS NOT AVAILABLE"));
    }

    @Test
    public void betOneRaisesTheBetWrapsAfterFiveAndDropsWhatIsNotAffordable() throws Exception {
        Host host = new Host().started();
        for (int bet = 1; bet <= 5; bet++) {
            host.tap(6);
            assertEquals(bet, MySettings.bet);
        }
        host.tap(6);
        assertEquals(1, MySettings.bet);
        MySettings.credits = 1;
        // With one credit, raising the bet from 1 to 2 is not affordable, so the bet drops to 0.
        host.tap(6);
        assertEquals(0, MySettings.bet);
        // no bet, no deal
        host.tap(7);
        assertEquals(2, MySettings.stage);
    }

    @Test
    public void dealTakesTheBetAndDealsFiveDistinctCardsWithSuggestedHolds() throws Exception {
        // a BET ONE while the hand is dealt neither drops the hand nor changes the bet it was charged
        Host host = new Host().started().tap(6).tap(6).tap(7, 100).tap(6);
        assertEquals(3, MySettings.stage);
        assertEquals(2, MySettings.bet);
        // A bet of 2 from 200 credits leaves 198. stats[12] counts the hand and stats[15] adds the
        // 2 wagered.
        assertEquals(198, MySettings.credits);
        assertEquals(1, MySettings.stats[12]);
        assertEquals(2, MySettings.stats[15]);
        Set<Integer> dealt = new HashSet<>();
        for (int idx = 0; idx < 5; idx++) {
            assertTrue(MySettings.cards[5 + idx] >= 1 && MySettings.cards[5 + idx] <= 53);
            dealt.add(MySettings.cards[5 + idx]);
            // The suggested holds in holds[0..4] are copied into the player's holds[15..19].
            assertEquals(MySettings.holds[idx], MySettings.holds[15 + idx]);
        }
        assertEquals(5, dealt.size());
        // cards[15] carries the rank of the dealt hand. In the next test, cards[16] carries the
        // rank of the drawn hand.
        assertEquals(MySettings.cards[15], MySettings.handRank);
    }

    @Test
    public void tappedCardsToggleTheirHoldAndTheDrawReplacesExactlyTheOthers() throws Exception {
        Host host = new Host().started().tap(6).tap(7);
        boolean[] held = new boolean[5];
        for (int idx = 0; idx < 5; idx++) held[idx] = MySettings.holds[15 + idx];
        // Card 1 toggles once, and card 3 toggles twice, so card 3 ends as it was.
        host.tap(1).tap(3).tap(3);
        held[1] = !held[1];
        int[] dealt = new int[5];
        for (int idx = 0; idx < 5; idx++) {
            assertEquals(held[idx], MySettings.holds[15 + idx]);
            dealt[idx] = MySettings.cards[5 + idx];
        }
        host.tap(7);
        for (int idx = 0; idx < 5; idx++) {
            if (held[idx]) assertEquals(dealt[idx], MySettings.cards[5 + idx]);
            else for (int card : dealt) assertNotEquals(card, MySettings.cards[5 + idx]);
        }
        assertEquals(MySettings.cards[16], MySettings.handRank);
        assertEquals(MySettings.payoutFor(MySettings.handRank, 1), MySettings.payout);
    }

    @Test
    public void aWinCountsUpIntoCreditsAndStatisticsThenDealsOrBetsAgain() throws Exception {
        // hand writes four aces and holds all five cards, so the draw keeps them. Rank 4 pays 20
        // on a bet of 1.
        Host host = new Host().started().tap(6).tap(7).hand("AS AH AD AC KS").tap(7);
        assertEquals(4, MySettings.handRank);
        assertEquals(20, MySettings.payout);
        // Right after the draw the win is still counting up, so credits lie between 199 and 219.
        assertTrue(MySettings.credits > 199 && MySettings.credits < 219);
        host.frames(1000);
        assertEquals(219, MySettings.credits);
        assertEquals(1, MySettings.stats[4]);
        assertEquals(1, MySettings.stats[13]);
        assertEquals(20, MySettings.stats[16]);
        // The next deal charges the bet of 1 again: 219 - 1 = 218.
        host.tap(7).frames(500);
        assertEquals(3, MySettings.stage);
        assertEquals(218, MySettings.credits);
        // Once that hand is drawn, BET ONE starts a new betting round and raises the bet to 2.
        host.tap(7).frames(1000);
        host.tap(6);
        assertEquals(2, MySettings.stage);
        assertEquals(2, MySettings.bet);
    }

    @Test
    public void aNaturalRoyalAtFullBetPaysTheJackpot() throws Exception {
        // Five BET ONE presses make a bet of 5: 200 - 5 = 195 credits, and the royal's 4000 brings
        // them to 4195.
        Host host = new Host().started().tap(6).tap(6).tap(6).tap(6).tap(6).tap(7).hand("10S JS QS KS AS").tap(7);
        assertEquals(4000, MySettings.payout);
        assertEquals("YOU WON THE JACKPOT!", CanvasRenderer.message);
        // a deal press does not cut a jackpot short
        host.tap(7).frames(2000);
        // Two seconds in, the count-up is still running.
        assertTrue(MySettings.credits < 4195);
        host.frames(7000);
        assertEquals(4195, MySettings.credits);
        assertNull(CanvasRenderer.message);
    }

    @Test
    public void outOfCreditsCountsDownShowsAnAdAndPaysTheReward() throws Exception {
        Host host = new Host().started();
        // Zero credits starts the refill within a second.
        MySettings.credits = 0;
        host.frames(1000);
        assertTrue(MySettings.refillStarted);
        assertTrue(CanvasRenderer.message.startsWith("REFILL"));
        // the buttons rest while the refill runs
        host.tap(6);
        assertEquals(0, MySettings.bet);
        // The reward is a multiple of 200 from 200 to 1000, and its toast names that amount.
        host.frames(6000);
        assertFalse(MySettings.refillStarted);
        assertNull(CanvasRenderer.message);
        assertTrue(MySettings.credits >= 200 && MySettings.credits <= 1000 && MySettings.credits % 200 == 0);
        assertEquals("Thanks for watching!\nPlease accept your reward of " + AppUtils.formatNumber(MySettings.credits)
                + " dollars.", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void offlineTheButtonsRestUnderANotice() throws Exception {
        // after the first-run notice
        Host host = new Host().started().frames(4000);
        // Offline, BET ONE is ignored and a notice says why. Back online, it works again.
        host.online(false);
        host.tap(6);
        assertEquals(0, MySettings.bet);
        assertTrue(CanvasRenderer.notice.startsWith("NO INTERNET CONNECTION DETECTED"));
        host.online(true);
        host.tap(6);
        assertEquals(1, MySettings.bet);
    }

    @Test
    public void afterFiveMinutesOfPlayAWinAsksForARatingUntilRated() throws Exception {
        Host host = new Host().started().tap(6).tap(7);
        // 300000 ms is five minutes, the play time after which a win brings up the rating dialog.
        MySettings.totalTimeCheck = 300000;
        host.hand("AS AH AD AC KS").tap(7).frames(1000);
        assertEquals("Jokers Wild", shadowOf(Host.dialog()).getTitle());
        // Nope closes the dialog without setting RATING_READY, so the next win asks again.
        Host.answer(false);
        assertNull(Host.dialog());
        assertFalse(AppUtils.prefs.getBoolean("RATING_READY", false));
        host.tap(7).frames(500);
        host.hand("2S 3S 4S 5S 6S").tap(7).frames(1000);
        // Yes sets RATING_READY and opens the store page for the package.
        Host.answer(true);
        assertNull(Host.dialog());
        assertTrue(AppUtils.prefs.getBoolean("RATING_READY", false));
        assertEquals("market://details?id=brabelio.jokerswild", shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExitingNopeStaysAndYesExits() throws Exception {
        Host host = new Host().started();
        host.app.onBackPressed();
        AlertDialog dialog = (AlertDialog) Host.dialog();
        assertEquals("Exit", shadowOf(dialog).getTitle());
        assertEquals("Thank you for playing!\n\nDo you want to exit the game?", shadowOf(dialog).getMessage());
        Host.answer(false);
        host.frames(500);
        assertNull(Host.dialog());
        host.app.onBackPressed();
        // System.exit must not end the test JVM, so this security manager turns checkExit into an
        // exception that the test catches. checkPermission allows everything else.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Host.answer(true);
            host.frames(500);
            fail("the game did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when no exit came.
            System.setSecurityManager(before);
        }
        assertNull(AppUtils.appLabel);
    }

    @Test
    public void theRecordIsSavedOnPauseAndLoadedBackUnlessTampered() throws Exception {
        Host host = new Host().started().tap(6).tap(7).hand("AS AH AD AC KS").tap(7).frames(1000);
        long[] stats = MySettings.stats.clone();
        // pause writes the record to preferences, and the next Host reads it back.
        host.controller.pause();
        new Host().started();
        assertEquals(4112, MySettings.versionCode);
        assertEquals(219, MySettings.credits);
        assertArrayEquals(stats, MySettings.stats);
        assertNull(CanvasRenderer.notice);
        String record = AppUtils.prefs.getString("ENCRYPT_DATA", null);
        // With its first digit changed, the record is not accepted, so the game starts over with
        // versionCode 0 and the first-run 200 credits.
        AppUtils.prefs.edit().putString("ENCRYPT_DATA", record.replaceFirst("^\\d", "9")).commit();
        new Host().started();
        assertEquals(0, MySettings.versionCode);
        assertEquals(200, MySettings.credits);
    }

    @Test
    public void recreationKeepsTheGameThroughTheBundleAndCountsNoLaunch() throws Exception {
        // The test bets 2, deals, and toggles the hold on the card in region 2 before recreating.
        Host host = new Host().started().tap(6).tap(6).tap(7).tap(2);
        int[] cards = MySettings.cards.clone();
        boolean[] holds = MySettings.holds.clone();
        host.recreate();
        host.frames(1500);
        assertEquals(3, MySettings.stage);
        assertEquals(198, MySettings.credits);
        assertEquals(2, MySettings.bet);
        assertArrayEquals(cards, MySettings.cards);
        assertArrayEquals(holds, MySettings.holds);
        // the draw still deals from what is left of the deck
        Set<Integer> dealt = new HashSet<>();
        for (int idx = 0; idx < 5; idx++) {
            dealt.add(cards[5 + idx]);
            // Tapping each held card releases it, so the draw replaces all five.
            if (MySettings.holds[15 + idx]) host.tap(idx);
        }
        host.tap(7);
        for (int idx = 0; idx < 5; idx++) assertFalse(dealt.contains(MySettings.cards[5 + idx]));
        // Recreation counted no launch. A new Host is a fresh start and counts the second.
        assertEquals(1, AppUtils.prefs.getLong("LAUNCH_COUNT", 0));
        new Host();
        assertEquals(2, AppUtils.prefs.getLong("LAUNCH_COUNT", 0));
    }

    @Test
    public void anAvailableUpdateIsToldInASpokenToast() throws Exception {
        // It is reset in finally, so later tests never see an update.
        AppUpdateManagerFactory.availability = UpdateAvailability.UPDATE_AVAILABLE;
        try {
            new Host();
        } finally {
            AppUpdateManagerFactory.availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        }
        assertEquals("A new version of the game is available.", ShadowToast.getTextOfLatestToast().toString());
        assertTrue(shadowOf(AppUtils.tts).getSpokenTextList().contains("A new version of the game is available."));
    }
}
