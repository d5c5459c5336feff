/*
 * The game's activity: the static block loads the native library, and onCreate gathers launch
 * counts, labels, country and audio settings into AppUtils, then defers all size-dependent setup
 * to a one-time pre-draw callback on the image view. That callback restores Bundle fields, builds
 * the bitmap canvas and paints, decodes persisted stats, starts native sound, scales the 26 card
 * images, lays out eight touch regions and finally posts FrameUpdater. Game state lives in static
 * fields of MySettings, CanvasRenderer, AdManager and AppUtils, so onSaveInstanceState and the
 * restore block must use the same keys. Persistent stats are written through MySettings.saveState
 * on pause and on back press.
 */
package brabelio.jokerswild;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import app.ui.AdManager;
import app.ui.AppUtils;
import app.ui.CancelClickListener;
import app.ui.CanvasRenderer;
import app.ui.ExitClickListener;
import app.ui.TtsInitListener;
import app.ui.UpdateCheckListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

public class MyApp extends Activity {

    public static final int ZERO = 0;

    // Manager of the ad view
    public AdManager adManager;

    // Load native library when class initializes
    static {
        // Runs once when the class is first initialized, before onCreate; if the library cannot be
        // loaded, initialization fails with UnsatisfiedLinkError and no native method here or in
        // MySettings can be called.
        System.loadLibrary("brabelio");
    }

    // === Android Framework Methods ===
    
    // Clean up when activity is destroyed
    @Override
    public void onDestroy() {
        // Releases the speech engine created in onCreate along with the activity.
        AppUtils.shutdownSpeech();
        super.onDestroy();
    }

    // Save game state when going to background
    @Override
    public void onPause() {
        // Pause is the last callback the platform guarantees before the process may be killed, so
        // stats, credits and sound settings are persisted here each time.
        MySettings.saveState(AppUtils.prefs);
        super.onPause();
    }

    // Show custom exit dialog with player encouragement messages
    @Override
    public void onBackPressed() {
        // Save current state
        MySettings.saveState(AppUtils.prefs);
        
        // Build exit message
        String message = AppUtils.resources.getString(R.string.like_this);
        // The two string resources are joined with a blank line between them.
        message += "\n\n" + AppUtils.resources.getString(R.string.want_exit);
        
        // Show custom alert dialog with exit confirmation
        AlertDialog.Builder dialog_Builder = new AlertDialog.Builder(this);
        TypedValue value = new TypedValue();
        // Looks up the theme's alert dialog icon; with resolveRefs true the result is the final
        // drawable resource id rather than an attribute reference.
        dialog_Builder.getContext().getTheme().resolveAttribute(android.R.attr.alertDialogIcon, value, true);
        dialog_Builder.setIcon(value.resourceId);
        dialog_Builder.setTitle(R.string.alert_dialog);
        dialog_Builder.setMessage(message);
        
        // Add Cancel button
        dialog_Builder.setNeutralButton(R.string.button_nope, CancelClickListener.INSTANCE);
        
        // Add Exit button
        dialog_Builder.setPositiveButton(R.string.button_yes, ExitClickListener.INSTANCE);
        
        AlertDialog alert_Dialog = dialog_Builder.create();
        // The dialog must be shown before the getButton calls below, because its buttons do not
        // exist until then.
        alert_Dialog.show();
        
        // Style Cancel button
        Button btn = alert_Dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btn.setBackgroundColor(Color.CYAN);
        btn.setTextColor(Color.BLUE);
        
        // Style Exit button
        btn = alert_Dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setBackgroundColor(Color.YELLOW);
        btn.setTextColor(Color.BLUE);
    }

    // Save game state for restore
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Fourteen values are written; every key here must match a getter in the restore block of
        // the pre-draw callback, or that field comes back as the Bundle default.
        savedInstanceState.putBoolean("AD_SHOWING", AdManager.adShowing);
        savedInstanceState.putInt("GAME_STAGE", MySettings.stage);
        savedInstanceState.putInt("TOUCH_ENUM", MySettings.button);
        savedInstanceState.putInt("CARD_SHOWN", CanvasRenderer.cardShown);
        savedInstanceState.putIntArray("CARD_ARRAY", MySettings.cards);
        savedInstanceState.putBooleanArray("HELD_ARRAY", MySettings.holds);
        savedInstanceState.putInt("HIST_INDEX", MySettings.histIndex);
        savedInstanceState.putInt("GAMBLE_BET", MySettings.bet);
        savedInstanceState.putInt("GAIN_INDEX", MySettings.handRank);
        savedInstanceState.putLong("WIN_PAYOUT", MySettings.payout);
        savedInstanceState.putLong("NEW_CREDIT", MySettings.targetCredits);
        savedInstanceState.putLong("START_TIME", AppUtils.startMs);
        savedInstanceState.putLong("TOTAL_TIME", AppUtils.elapsedMs);
        savedInstanceState.putBoolean("RENEW_PLAY", MySettings.renewPlay);

        // The superclass call also saves the view hierarchy state alongside the game values.
        super.onSaveInstanceState(savedInstanceState);
    }

    // === Native Method Declarations ===
    
    public static native int DrawOneCard();
    /**
     * These calls are bound to the library loaded by the static block.
     */
    public static native void GetCardStatus(int[] cards, boolean[] hold, boolean afterDraw);
    public static native void ClearDrawStatus();
    public static native void StopSound(int mode);

    // Create window, typeface, etc
    // noinspection deprecation
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shown is true only when the platform recreates the activity with a saved Bundle; it
        // decides both whether the launch counter advances and whether the pre-draw callback
        // restores game fields.
        boolean shown;

        // Check whether a prior state is restored
        shown = (savedInstanceState != null);

        // Load default application preferences
        AppUtils.prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

        // Get application resources
        AppUtils.resources = getResources();

        // Get application assets
        AppUtils.assets = getAssets();

        // Keep screen on during application run
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Check for launch stats
        // Start/Update the launch stats
        AppUtils.firstLaunch = AppUtils.prefs.getLong("FIRST_LAUNCH", 0);
        // Missing keys read as 0, so a firstLaunch of 0 means no launch has been recorded yet.
        AppUtils.launchCount = AppUtils.prefs.getLong("LAUNCH_COUNT", 0);

        // Check for prior launch
        if (AppUtils.firstLaunch == 0)
        {
            AppUtils.firstLaunch = System.currentTimeMillis();
            // The wall-clock time is stored only on the first run; later launches keep it.
            AppUtils.saveLaunchStats();
        }

        // Check for first launch or prior state restored
        if (!shown)
        {
            // Not restored, increment launch count
            AppUtils.launchCount++;
            // Recreations such as rotation do not count as launches: a fresh start with a stored
            // count of 4 saves 5, a rotation after that leaves it at 5.
            AppUtils.saveLaunchStats();
        }

        // Get application package name
        AppUtils.packageName = getPackageName();

        // Get application label
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is a literal manifest string, so nonLocalizedLabel is
        // used instead of a resource lookup.
        AppUtils.appLabel = (stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : AppUtils.resources.getString(stringId));

        // Get package version
        try {
            AppUtils.versionName = getPackageManager().getPackageInfo(AppUtils.packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string keeps versionName from staying null after a failed lookup.
            AppUtils.versionName = "";
        }

        // Get user country code from SIM, network or locale
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        // The order is SIM country, then network country, then locale, then "US"; only two-letter
        // codes are accepted, and each is upper-cased.
        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                countryCode = simCountry.toUpperCase();
            } else {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    countryCode = networkCountry.toUpperCase();
                }
            }
        }
        if (countryCode == null) {
            // From API 24 the first entry of the locale list is used; older versions read the
            // single configuration locale.
            String localeCountry = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? AppUtils.resources.getConfiguration().getLocales().get(0)
                    : AppUtils.resources.getConfiguration().locale).getCountry();
            // A locale such as de_DE yields "DE"; a locale whose country is empty or not two
            // letters falls back to "US".
            countryCode = (localeCountry.length() != 2) ? "US" : localeCountry.toUpperCase();
        }

        // Build the regional indicator characters of the country flag
        int firstFlagChar = Character.codePointAt(countryCode, 0) - 'A' + 0x1F1E6;
        int secondFlagChar = Character.codePointAt(countryCode, 1) - 'A' + 0x1F1E6;
        new String(Character.toChars(firstFlagChar));
        new String(Character.toChars(secondFlagChar));

        // Set settings string resource
        AppUtils.speechStringId = R.string.app_settings;

        // Query audio info, mostly for sampling rate and frames per buffer.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            String defaultSampleRate, defFramesPerBuffer;

            defaultSampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            // The sample rate and buffer size read here are passed to MySettings.InitSound in the
            // pre-draw callback.
            AppUtils.sampleRate = Integer.parseInt(defaultSampleRate);

            defFramesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            AppUtils.framesPerBuffer = Integer.parseInt(defFramesPerBuffer);

            int minInput = AudioRecord.getMinBufferSize(AppUtils.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // A reported buffer size of zero or less is replaced by 512 before it reaches the
            // native sound setup.
            if (AppUtils.framesPerBuffer <= ZERO) AppUtils.framesPerBuffer = 512;
        }

        // Initialize text to speech
        AppUtils.tts = new TextToSpeech(this, new TtsInitListener(this));

        // elapsedRealtime keeps counting through device sleep; a restore later overwrites this
        // value with the saved START_TIME.
        AppUtils.startMs = SystemClock.elapsedRealtime();

        // Check for app update
        try {
            // The update check is asynchronous: UpdateCheckListener receives the AppUpdateInfo on
            // the main thread, and any exception while creating the request is printed so startup
            // continues.
            UpdateCheckListener playUpdate = new UpdateCheckListener(this);

            Task<AppUpdateInfo> appUpdateInfoTask = AppUpdateManagerFactory.create(this).getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, playUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set the graphics view to the layout set above
        setContentView(R.layout.activity_main);

        // Find the image view
        final ImageView imageView = findViewById(R.id.image_view);

        // Get canvas view size
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        // Size-dependent setup waits for pre-draw because the view's width and height are only
        // known after layout.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed only while the observer is alive; on a dead observer the
                // callback returns without setup, so the setup body runs on the first call with a
                // live observer and removal keeps it from running again.
                if (imageView.getViewTreeObserver().isAlive()) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    return true;
                }

                // Create the ad manager for the ad view
                adManager = new AdManager(MyApp.this, AppUtils.resources, ZERO,
                        new int[] {R.id.ad_view, 1, ZERO, 1}, PayoutRunnable.INSTANCE);

                // Load settings if app restarted
                if (shown)
                {
                    // Restores the fields written by onSaveInstanceState; if a read throws, the
                    // fields set before it keep their restored values and the rest keep their
                    // current ones.
                    try {
                        // Set ad status
                        AdManager.adShowing = savedInstanceState.getBoolean("AD_SHOWING");

                        // Set game internals
                        MySettings.stage = savedInstanceState.getInt("GAME_STAGE");
                        MySettings.button = savedInstanceState.getInt("TOUCH_ENUM");
                        CanvasRenderer.cardShown = savedInstanceState.getInt("CARD_SHOWN");
                        MySettings.cards = savedInstanceState.getIntArray("CARD_ARRAY");
                        MySettings.holds = savedInstanceState.getBooleanArray("HELD_ARRAY");
                        MySettings.histIndex = savedInstanceState.getInt("HIST_INDEX");
                        MySettings.bet = savedInstanceState.getInt("GAMBLE_BET");
                        MySettings.handRank = savedInstanceState.getInt("GAIN_INDEX");
                        MySettings.payout = savedInstanceState.getLong("WIN_PAYOUT");
                        MySettings.targetCredits = savedInstanceState.getLong("NEW_CREDIT");
                        // Replacing startMs with the saved value lets session timing continue
                        // across recreation instead of restarting at onCreate.
                        AppUtils.startMs = savedInstanceState.getLong("START_TIME");
                        AppUtils.elapsedMs = savedInstanceState.getLong("TOTAL_TIME");
                        MySettings.renewPlay = savedInstanceState.getBoolean("RENEW_PLAY");
                    }
                    catch (Exception e) {
                        // The failure is only logged, and setup continues with whatever state is
                        // present.
                        Log.e("jokerswild_log","Failed to load savedInstanceState", e);
                    }
                }

                // Get width and height
                WindowManager wm = (WindowManager) (getSystemService(Context.WINDOW_SERVICE));
                //noinspection DataFlowIssue
                wm.getDefaultDisplay().getSize(CanvasRenderer.screenSize);
                imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // Set the Canvas size
                CanvasRenderer.canvasSize.x = imageView.getWidth();
                // Pre-draw runs after layout, so these reads return the laid-out size of the image
                // view.
                CanvasRenderer.canvasSize.y = imageView.getHeight();

                // On error, set the canvas size to the screen size
                if ((CanvasRenderer.canvasSize.x <= 0) || (CanvasRenderer.canvasSize.y <= 0)) {
                    // If layout produced no usable size, the full display size read above is used.
                    CanvasRenderer.canvasSize = CanvasRenderer.screenSize;
                }

                // Set the center
                CanvasRenderer.center.x = CanvasRenderer.canvasSize.x / 2;
                // Integer halves: a 1920 by 1080 canvas gives a center of 960, 540.
                CanvasRenderer.center.y = CanvasRenderer.canvasSize.y / 2;
                // ARGB_8888 takes four bytes per pixel, so a 1920 by 1080 canvas allocates about
                // 8.3 MB; all drawing goes to this bitmap through the canvas created next.
                CanvasRenderer.bitmap = Bitmap.createBitmap(CanvasRenderer.canvasSize.x, CanvasRenderer.canvasSize.y, Bitmap.Config.ARGB_8888);

                // Create a graphics view
                CanvasRenderer.canvas = new Canvas(CanvasRenderer.bitmap);

                // Set up paint and typefaces
                CanvasRenderer.paint.setColor(CanvasRenderer.backgroundColor);
                CanvasRenderer.paint.setFilterBitmap(true);
                CanvasRenderer.paint.setAntiAlias(true);
                CanvasRenderer.paint.setDither(true);
                CanvasRenderer.sansBold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                // The condensed face is requested by family name and bold style.
                CanvasRenderer.condensed = Typeface.create("sans-serif-condensed", Typeface.BOLD);

                // Scale factors for density and canvas size
                CanvasRenderer.densityScale = AppUtils.resources.getDisplayMetrics().density / 1.5f;
                // densityScale is 1.0 at a density of 1.5 and grows with it; uiScale fits an 800
                // by 480 reference layout, so a 1920 by 1080 canvas gives min(2.4, 2.25) = 2.25.
                CanvasRenderer.uiScale = Math.min(CanvasRenderer.canvasSize.x / 800.0f, CanvasRenderer.canvasSize.y / 480.0f);
                Math.max(1, Math.round(CanvasRenderer.uiScale * 1.25f));

                // Set dashed path effect
                CanvasRenderer.dashEffect = new DashPathEffect(new float[]{CanvasRenderer.densityScale * 2, CanvasRenderer.densityScale * 4}, 0);
                CanvasRenderer.setStrokeStyle(1, 2, 0);

                // Clear bitmap to black
                CanvasRenderer.bitmap.eraseColor(Color.BLACK);
                
                // Load saved settings and game statistics
                if (AppUtils.prefs != null) {
                    // check starts at 4387 and mirrors the sum built in MySettings.saveState; both
                    // are ints updated with += from longs, so the implicit narrowing wraps
                    // identically on save and load.
                    int check = 4387, tempValue;

                    // Load user data
                    AppUtils.soundEnabled = AppUtils.prefs.getBoolean("SOUND_EFFECT", AppUtils.soundEnabled);
                    MySettings.funnyEffect = AppUtils.prefs.getBoolean("FUNNY_EFFECT", MySettings.funnyEffect);

                    // Without a stored ENCRYPT_DATA string, as on a first run, stats, credits and
                    // versionCode keep their defaults.
                    String versionData = AppUtils.prefs.getString("ENCRYPT_DATA", null);
                    if (versionData != null) {
                        MySettings.versionCode = AppUtils.prefs.getInt("VERSION_CODE", 0);
                        tempValue = (AppUtils.prefs.getInt("ENDORSE_CODE", 0)) ^ 0x2017;
                        // saveState stored ENDORSE_CODE as check ^ 0x2017 and VERSION_CODE as
                        // check ^ 4112, so tempValue recovers the saved sum and versionCode comes
                        // back as 4112 when both entries are intact.
                        MySettings.versionCode ^= tempValue;

                        String[] tmp = versionData.split(";");
                        // Taking the minimum keeps a short or long stored list from indexing past
                        // either array.
                        int count = Math.min(tmp.length, MySettings.encryptedData.length);

                        for (int counter = ZERO; counter < count; counter++) {
                            long data = Long.parseLong(tmp[counter]);

                            // Only entries 0 to 16 are added to the sum; entries 17 and 18 are
                            // instead XORed with that sum.
                            if (counter < 17)
                                check += data;
                            MySettings.encryptedData[counter] = data;
                        }

                        // Verify stored data
                        if ((MySettings.versionCode == 4112) && (check == tempValue)) {
                            for (int counter = ZERO; counter < 17; counter++) {
                                // XOR with the same constant undoes the save: a stat of 5 is
                                // stored as 5 ^ 0x2017 = 0x2012, and 0x2012 ^ 0x2017 gives 5
                                // again.
                                MySettings.stats[counter] = MySettings.encryptedData[counter] ^ 0x2017L;
                            }

                            // Decode totals
                            MySettings.credits = MySettings.encryptedData[17] ^ check;
                            // totalTimeCheck holds the stored total time; saveState adds the
                            // current elapsedMs to it on each save.
                            MySettings.totalTimeCheck = MySettings.encryptedData[18] ^ check;
                        } else
                            MySettings.versionCode = ZERO;
                    }
                }

                // Init sound
                MySettings.InitSound(AppUtils.sampleRate, AppUtils.framesPerBuffer);
                // The native sound engine is initialized with the device audio settings before the
                // sound assets are loaded into it.
                MySettings.LoadSounds(AppUtils.assets);

                // Allocate memory for cards
                CanvasRenderer.cardBitmaps = new Bitmap[26];
                // Eight regions match the 0 to 7 scan in BoardTouchListener, and 26 bitmaps match
                // the length of MySettings.cardImages.
                CanvasRenderer.regions = new Rect[8];

                // Compute ad size and card scale
                CanvasRenderer.adWidth = (int) (AppUtils.resources.getDimension(R.dimen.ad_width) + 0.5f);
                CanvasRenderer.adHeight = (int) (AppUtils.resources.getDimension(R.dimen.ad_height) + 0.5f);
                // scale fits an 1100 by 495 board with the ad strip reserved; for a 1920 by 1080
                // canvas and a 100 px ad height it is min(1.745, 980 / 395 = 2.48) = 1.745, so
                // width limits it.
                CanvasRenderer.scale = Math.min(CanvasRenderer.canvasSize.x / 1100.0f, (CanvasRenderer.canvasSize.y - CanvasRenderer.adHeight) / (495.0f - CanvasRenderer.adHeight));

                for (int counter = ZERO; counter < 26; counter++) {
                    try
                    {
                        InputStream inputStream = AppUtils.assets.open(MySettings.cardImages[counter]);
                        Bitmap btmp = BitmapFactory.decodeStream(inputStream);

                        // Adding 0.5 before the int cast rounds to nearest: a 100 px source at
                        // scale 1.745 becomes 175 px.
                        int btmpWidth = (int)(CanvasRenderer.scale * btmp.getWidth() + 0.5f), btmpHeight = (int)(CanvasRenderer.scale * btmp.getHeight() + 0.5f);
                        CanvasRenderer.cardBitmaps[counter] = Bitmap.createScaledBitmap(btmp, btmpWidth, btmpHeight, true);
                        
                        btmp.recycle();
                    
                        inputStream.close();
                    }
                    catch (IOException ex)
                    {
                        // An asset that fails to open or read leaves its slot in cardBitmaps null.
                        ex.printStackTrace();
                    }
                }

                // Set game dimensions
                AppUtils.leftMargin = (CanvasRenderer.canvasSize.x - (int) (CanvasRenderer.scale * 1100 + 0.5f)) / 2;
                AppUtils.rightEdge = CanvasRenderer.canvasSize.x - AppUtils.leftMargin;
                AppUtils.controlsTop = CanvasRenderer.canvasSize.y - CanvasRenderer.adHeight;
                AppUtils.controlsTop = CanvasRenderer.adHeight + (int) (CanvasRenderer.uiScale * 20 + 0.5f);
                AppUtils.canvasHeight = CanvasRenderer.canvasSize.y;
                AppUtils.controlsBottom = AppUtils.controlsTop + (int) (CanvasRenderer.scale * 306 + 0.5f);

                // Calculate dimensions
                CanvasRenderer.gap = (AppUtils.rightEdge - AppUtils.leftMargin - CanvasRenderer.adWidth) / 2;
                // gap is half the board width left beside an ad-width strip; each card region
                // starts at the rounded cardX and cardY position and spans 196 by 284 board units
                // at the card scale.
                int holdWidth = (int) (CanvasRenderer.scale * 196 + 0.5f), holdHeight = (int) (CanvasRenderer.scale * 284 + 0.5f);

                // Set card touch regions
                for (int cardPos = ZERO; cardPos < 5; cardPos++)
                    CanvasRenderer.regions[cardPos] = new Rect((int) (MySettings.cardX(cardPos) + 0.5f), (int) (MySettings.cardY() + 0.5f), (int) (MySettings.cardX(cardPos) + 0.5f) + holdWidth, (int) (MySettings.cardY() + 0.5f) + holdHeight);

                // Set top middle, left and right regions
                CanvasRenderer.regions[5] = new Rect(AppUtils.leftMargin + CanvasRenderer.gap, 0, AppUtils.rightEdge - CanvasRenderer.gap, CanvasRenderer.adHeight);
                // Region 5 is the middle of the top strip and regions 6 and 7 are its left and
                // right ends; 6 and 7 reach 3 px into 5, and because BoardTouchListener keeps the
                // lowest matching index, touches in those overlaps register as 5.
                CanvasRenderer.regions[6] = new Rect(AppUtils.leftMargin, 0, AppUtils.leftMargin + CanvasRenderer.gap + 3, CanvasRenderer.adHeight);
                CanvasRenderer.regions[7] = new Rect(AppUtils.rightEdge - CanvasRenderer.gap - 3, 0, AppUtils.rightEdge, CanvasRenderer.adHeight);

                // Init dealer
                MySettings.InitPokerMachine();
                // This clears cards 0-9 and hold flags 0-9 and 15-19 of all ten hands. Card slots
                // 15 and 16 start at 11, and the remaining slots keep their values. A restore keeps them, as the
                // restored cards and holds can be one of these hands.
                if (!shown) for (int hand = ZERO; hand < 10; hand++)
                {
                    int [] handArray = MySettings.handsCards[hand];
                    boolean [] holdArray = MySettings.holdStates[hand];
                    for (int counter = ZERO; counter < 5; counter++)
                    {
                        handArray[counter] = ZERO;
                        handArray[counter + 5] = ZERO;
                        holdArray[counter] = false;
                        holdArray[counter + 5] = false;
                        holdArray[counter + 15] = false;
                    }
                    handArray[15] = 11;
                    handArray[16] = 11;
                }
                // This runs after the restore block, so a restored HIST_INDEX is replaced by 9 on
                // every setup.
                MySettings.histIndex = 9;

                // Start frame updates after a delay
                AppUtils.handler.postDelayed(new FrameUpdater(MyApp.this, imageView), 1000L);

                // Returning true lets this frame draw; frame updates begin only when the
                // FrameUpdater posted just above runs a second later.
                return true;
            }
        });
        // Touches reach BoardTouchListener from creation on, while the region rectangles it scans
        // are built in the pre-draw callback above.
        imageView.setOnTouchListener(new BoardTouchListener(this));
    }
}
