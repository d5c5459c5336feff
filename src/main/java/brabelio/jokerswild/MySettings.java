package brabelio.jokerswild;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.ui.AppUtils;
import app.ui.CanvasRenderer;

/**
 * Static game state shared with the renderer and the touch code, plus the packing of statistics
 * into preferences.
 */
class MySettings {

    // Payout for winning hands
    public static final int[] payoutTable = {400, 200, 100, 50, 20, 7, 5, 3, 2, 1, 1, 0};
    
    // Selected index, -1 when none
    public static int selectedIndex = -1;
    
    public static boolean refillStarted = false;
    
    // Lookup winnings for the given hand index and bet amount
    public static long payoutFor(final int index, final int bet)
    {
        // index is a hand rank from 0 to 11 (payoutTable has 12 entries), where 11 means no win.
        // The bet is widened to long before multiplying. Bet 5 on index 0 pays 4000 instead of 5 x
        // 400 = 2000, and bet 3 on index 4 pays 60.
        final long rv;

        // No payout for no win
        if (index == 11)
            rv = 0L;
            // Royal flush bonus at maximum bet
        else
        if ((index == 0) && (bet == 5))
            rv = 4000L;
            // All others pay from table
        else
            rv = bet * (long) payoutTable[index];

        return rv;
    }

    public static boolean paused = false;
    
    public static boolean loaded = false;
    
    // Card values of the ten hands
    public static int[][] handsCards = new int[10][18];

    // Hold states of the ten hands
    public static boolean[][] holdStates = new boolean[10][20];

    // Current game stage
    public static int stage = 0;

    // Current game touch target
    public static int button = 8;

    // Hand history index
    public static int histIndex;

    // Gamble bet placed
    public static int bet = 0;

    public static int handRank = 11;

    public static long payout;
    
    // Set new credit running total
    public static long targetCredits = 0L;

    public static boolean renewPlay = false;

    public static boolean drawComplete, resultReady;

    public static int errorCode;

    // Cards of the current hand
    public static int[] cards;

    // Hold array for held cards
    public static boolean[] holds;
    
    // Funny sound effect setting
    public static boolean funnyEffect = false;

    // Storage of player data in encrypted storage
    public static long [] stats = new long[17];
    /**
     * Entries are boxed Longs, so TextUtils.join writes each as a decimal number. The layout is 17
     * encoded statistics, then total won and total time.
     */
    public static final Long [] encryptedData = new Long[19];
    public static long credits, totalTimeCheck;
    public static int versionCode;

    // Names of hands and statistics
    public static final String[] handNames = {"NATURAL ROYAL FLUSH", "FIVE OF A KIND", "WILD ROYAL FLUSH", "STRAIGHT FLUSH", "FOUR OF A KIND",
        "FULL HOUSE", "FLUSH", "STRAIGHT", "THREE OF A KIND", "TWO PAIR", "KINGS OR BETTER", "NOTHING", "PLAYED HANDS",
        "WINNING HANDS", "AWARDED MONEY", "WAGER MONEY", "TOTAL PAYOUT"};

    // Initialize native sound engine
    public static native void InitSound(int sampleRate, int framesPerBuffer);

    // Init native poker machine
    public static native void InitPokerMachine();

    public static native void LoadSounds(final AssetManager assetManager);
 
    // Asset names of card bitmaps
    public static final String[] cardImages = {"c00b0.png", "c00b1.png", "c00b2.png", "c00b3.png", "c01bc.png", "c01bd.png",
            "c01bh.png", "c01bs.png", "c09jc.png", "c09jd.png", "c09jh.png", "c09js.png", "c10qc.png", "c10qd.png",
            "c10qh.png", "c10qs.png", "c11kc.png", "c11kd.png", "c11kh.png", "c11ks.png", "c12a0.png", "c12a1.png",
            "c12a2.png", "c12a3.png", "c13bj.png", "c13w0.png"};

    // Calculate card x offset position
    public static float cardX(final int counter)
    {
        // With leftMargin 100 and scale 2.0, card 0 sits at 100 + 11 x 2 = 122.
        return (AppUtils.leftMargin + (11 + (counter * CanvasRenderer.columnSpacing)) * CanvasRenderer.scale);
    }

    // Calculate card y offset position
    public static float cardY()
    {
        return (AppUtils.controlsTop + 11 * CanvasRenderer.scale);
    }

    // Save my preferences
    public static void saveState(final SharedPreferences prefs) {
        // Must have prefs
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();

        // Save sound effect
        editor.putBoolean("SOUND_EFFECT", AppUtils.soundEnabled);
        editor.putBoolean("FUNNY_EFFECT", MySettings.funnyEffect);
        int check = 4387;

        // This is the same checksum as the loader's: it starts at 4387 and adds the first 17
        // encoded values, truncated to int.
        for (int counter = 0; counter < 17; counter++) {
            long data = MySettings.stats[counter] ^ 0x2017L;
            MySettings.encryptedData[counter] = data;
            check += data;
        }

        MySettings.encryptedData[17] = MySettings.credits ^ check;
        // The in-memory totalTimeCheck is left unchanged, so each save stores the loaded total
        // plus the current elapsedMs rather than adding it again.
        MySettings.encryptedData[18] = (MySettings.totalTimeCheck + AppUtils.elapsedMs) ^ check;
        // This makes VERSION_CODE decode to 4112, the value the loader requires.
        MySettings.versionCode = 4112;

        editor.putInt("ENDORSE_CODE", check ^ 0x2017);
        editor.putInt("VERSION_CODE", check ^ MySettings.versionCode);
        editor.putString("ENCRYPT_DATA", TextUtils.join(";", MySettings.encryptedData));

        // apply writes asynchronously, so saving from onPause or the back key does not block the
        // UI thread.
        editor.apply();
    }

}
