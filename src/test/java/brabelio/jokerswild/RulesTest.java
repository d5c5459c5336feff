/*
 * Checks game rules under Robolectric, which lets android.graphics.Rect and MotionEvent run
 * outside a device. Each test calls a static entry point and reads back the static fields it
 * writes: hand ranks and holds in plain arrays, the deck's draws, credits and stats in MySettings,
 * and the pressed region's index in MySettings.button. That state outlives a test, so the deck and
 * reward tests reset it before checking.
 */
package brabelio.jokerswild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

import app.ui.AdManager;
import app.ui.CanvasRenderer;

/** The rules the game's jobs rest on: the native poker machine, the pay table, the reward and the touch regions. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    // A hand, the rank it makes and the cards that make it, with and without the joker
    static final String[][] HANDS = {
            {"10S JS QS KS AS", "0", "HHHHH"}, {"AS AH AD AC JK", "1", "HHHHH"}, {"10H JH QH KH JK", "2", "HHHHH"},
            {"9C 10C JC QC KC", "3", "HHHHH"}, {"AD 2D 3D JK 5D", "3", "HHHHH"}, {"7S 7H 7D 7C 2S", "4", "HHHH-"},
            {"7S 7H JK 7C 2S", "4", "HHHH-"}, {"3S 3H 3D 9C 9S", "5", "HHHHH"}, {"3S 3H JK 9C 9S", "5", "HHHHH"},
            {"2H 5H 9H JH KH", "6", "HHHHH"}, {"2H 5H 9H JK KH", "6", "HHHHH"}, {"AS 2H 3D 4C 5S", "7", "HHHHH"},
            {"5S 6H JK 8C 9S", "7", "HHHHH"}, {"QS QH QD 4C 9S", "8", "HHH--"}, {"QS QH JK 4C 9S", "8", "HHH--"},
            {"4S 4H 9D 9C KS", "9", "HHHH-"}, {"KS KH 3D 7C 9S", "10", "HH---"}, {"AS JK 3D 7C 9S", "10", "HH---"},
            {"QS QH 3D 7C 9S", "11", "-----"}, {"2S 5H 9D JC JK", "11", "-----"}};

    /**
     * Ranks run from 0 for a natural royal flush down to 11, the losing rank. A pair of kings, or
     * an ace with the joker, makes 10, while a pair of queens gets only 11 and holds nothing.
     */
    @Test
    public void handsAreRankedAfterTheDealAndTheDrawWithTheCardsThatMakeThem() {
        for (String[] hand : HANDS) {
            // Only slots 0 to 9 are filled and 15 and 16 read. The same hand goes into both
            // halves, so the call with false and the call with true see equal cards.
            int[] cards = new int[18];
            boolean[] holds = new boolean[20];
            String[] names = hand[0].split(" ");
            for (int idx = 0; idx < 5; idx++) cards[idx] = cards[5 + idx] = Host.card(names[idx]);
            MyApp.GetCardStatus(cards, holds, false);
            MyApp.GetCardStatus(cards, holds, true);
            assertEquals(hand[0], Integer.parseInt(hand[1]), cards[15]);
            assertEquals(hand[0], Integer.parseInt(hand[1]), cards[16]);
            for (int idx = 0; idx < 5; idx++) {
                assertEquals(hand[0], hand[2].charAt(idx) == 'H', holds[idx]);
                assertEquals(hand[0], hand[2].charAt(idx) == 'H', holds[5 + idx]);
            }
        }
    }

    @Test
    public void theDeckDealsEachOfItsFiftyThreeCardsOnceUntilCleared() {
        // Clearing first matters because the deck's state is static and may still hold draws from
        // another test.
        MyApp.ClearDrawStatus();
        TreeSet<Integer> drawn = new TreeSet<>();
        for (int count = 0; count < 53; count++) drawn.add(MyApp.DrawOneCard());
        assertEquals(53, drawn.size());
        assertEquals(1, (int) drawn.first());
        assertEquals(53, (int) drawn.last());
        // Once all 53 cards, numbered 1 to 53, are out, a draw gives 0 until the deck is cleared.
        assertEquals(0, MyApp.DrawOneCard());
        MyApp.ClearDrawStatus();
        assertFalse(MyApp.DrawOneCard() == 0);
    }

    @Test
    public void payoutsFollowTheTableWithTheRoyalBonusAtFullBet() {
        // A royal at five coins pays 4000, which is 800 a coin, against 400 a coin at four; four
        // of a kind pays 20 a coin, and rank 11 pays nothing.
        assertEquals(4000, MySettings.payoutFor(0, 5));
        assertEquals(1600, MySettings.payoutFor(0, 4));
        assertEquals(60, MySettings.payoutFor(4, 3));
        assertEquals(0, MySettings.payoutFor(11, 5));
    }

    @Test
    public void aRewardPaysTwoHundredForEachWholeThousandAndAtLeastTwoHundred() {
        long[][] rewards = {{2500, 400}, {999, 200}, {10000, 2000}};
        for (long[] reward : rewards) {
            // These are zeroed for each case so that credits and stats[14] show only this reward;
            // the button must step from 7 to 8.
            MySettings.credits = MySettings.stats[14] = 0;
            MySettings.button = 7;
            AdManager.pendingReward = reward[0];
            PayoutRunnable.INSTANCE.run();
            assertEquals(reward[1], MySettings.credits);
            assertEquals(reward[1], MySettings.stats[14]);
            assertEquals(8, MySettings.button);
        }
        // a refill that ends with no reward pending still pays 200
        MySettings.refillStarted = true;
        // The last case left 2000 credits, so the refill's 200 makes 2200.
        AdManager.pendingReward = 0;
        PayoutRunnable.INSTANCE.run();
        assertEquals(2200, MySettings.credits);
        assertFalse(MySettings.refillStarted);
    }

    @Test
    public void aPressPicksTheFirstRegionThatHoldsItEdgesIncluded() {
        CanvasRenderer.regions = new Rect[8];
        for (int idx = 0; idx < 8; idx++) CanvasRenderer.regions[idx] = new Rect(idx * 100, 0, idx * 100 + 100, 50);
        BoardTouchListener listener = new BoardTouchListener(null);
        // Regions are 100 wide and span y 0 to 50. (100,50) touches regions 0 and 1 and picks 0,
        // (800,50) is region 7's far corner, and a press past the bottom or right edge gives 8,
        // which is no region.
        float[][] presses = {{100, 50, 0}, {0, 0, 0}, {150, 25, 1}, {800, 50, 7}, {150, 51, 8}, {801, 0, 8}};
        for (float[] press : presses) {
            listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, press[0], press[1], 0));
            assertEquals((int) press[2], MySettings.button);
        }
        // moves and releases keep the last press
        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 25, 0));
        assertEquals(8, MySettings.button);
    }
}
