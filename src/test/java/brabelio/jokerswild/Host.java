/*
 * Wraps an ActivityController for MyApp and gives tests short calls for time, taps, set hands,
 * connectivity, recreation, dialogs and screenshots. Before each start it resets the game's static
 * fields to the values recorded when the first Host was built. Arrays are deep-copied, so no test
 * can write into the saved values. Calls return the Host so steps chain, and every start ends with
 * the speech engine reported ready and 100 ms of frames.
 */
package brabelio.jokerswild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.ui.AdManager;
import app.ui.AppUtils;
import app.ui.CanvasRenderer;

/** Robolectric as the game's host: starts MyApp as a device would and plays it by touch, key and clock. */
final class Host {
    // The game keeps its state in statics, which outlive one test: they go back to their first values at each start
    static final Class<?>[] STATE = {MySettings.class, CanvasRenderer.class, AppUtils.class, AdManager.class, MyRender.class};
    /**
     * Filled on the first construction only, so it holds the values from before any Host played.
     */
    static Map<Field, Object> firstValues;

    final ActivityController<MyApp> controller;
    MyApp app;
    NetworkInfo network;

    Host() throws Exception {
        if (firstValues == null) {
            firstValues = new HashMap<>();
            for (Class<?> type : STATE) {
                for (Field field : type.getDeclaredFields()) {
                    // Final statics are left out, since Field.set cannot write them.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        firstValues.put(field, copy(field.get(null)));
                    }
                }
            }
        }
        // Each restore takes a new copy, so arrays the game changes never share storage with the
        // stored first values.
        for (Map.Entry<Field, Object> entry : firstValues.entrySet()) entry.getKey().set(null, copy(entry.getValue()));
        controller = Robolectric.buildActivity(MyApp.class).setup();
        deviceReady();
    }

    /**
     * Arrays are copied element by element, recursing into nested arrays. Other objects are shared
     * as they are.
     */
    static Object copy(Object value) {
        if (value == null || !value.getClass().isArray()) return value;
        Object copy = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
        for (int idx = 0; idx < Array.getLength(value); idx++) Array.set(copy, idx, copy(Array.get(value, idx)));
        return copy;
    }

    // The device's text-to-speech engine reports ready, as Robolectric's never does
    void deviceReady() {
        app = controller.get();
        // The listener is the one MyApp gave its most recent TextToSpeech.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        frames(100);
    }

    // Runs the frame loop and every posted callback for ms of device time
    Host frames(long ms) {
        // idleFor advances the main looper's clock and runs everything that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return this;
    }

    // Waits through the start stage until the betting stage
    Host started() {
        return frames(6000);
    }

    // A finger press and release at the centre of touch region 0-7, then half a second (or ms) of frames
    Host tap(int region) {
        return tap(region, 500);
    }

    Host tap(int region, long ms) {
        // Both events land at the region's exact centre, 50 ms apart.
        Rect rect = CanvasRenderer.regions[region];
        View view = app.findViewById(R.id.image_view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        return frames(ms);
    }

    // In the holding stage: puts cards such as "AS 10H JK" in the hand and holds them all, so the draw keeps them
    Host hand(String names) {
        String[] name = names.split(" ");
        for (int idx = 0; idx < 5; idx++) {
            // This needs a non-null cards array, so the game must be in the holding stage, and
            // names must hold at least five cards.
            MySettings.cards[5 + idx] = card(name[idx]);
            MySettings.holds[15 + idx] = true;
        }
        return this;
    }

    // The native library's card code of a name such as "AS", "10H" or "JK"
    static int card(String name) {
        if (name.equals("JK")) return 53;
        String rank = name.substring(0, name.length() - 1);
        // The value is the rank's index in RANK_LABELS times four, plus one, plus the suit index:
        // C 0, D 1, H 2, S 3.
        return 1 + java.util.Arrays.asList(CanvasRenderer.RANK_LABELS).indexOf(rank) * 4 + "CDHS".indexOf(name.charAt(name.length() - 1));
    }

    void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call saves the real network info, so going online puts it back.
        if (network == null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    // The activity recreated through its bundle, as on a rotation
    void recreate() {
        controller.recreate();
        deviceReady();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // Clicks the open dialog's yes (positive, or its first button) or nope (neutral, or its last button)
    static void answer(boolean yes) {
        Dialog dialog = dialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(yes ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEUTRAL).performClick();
            return;
        }
        // The rating dialog: its text, then its buttons
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(yes ? 1 : content.getChildCount() - 1).performClick();
    }

    Bitmap screen() {
        View decor = app.getWindow().getDecorView();
        // Only the activity's decor view is drawn, so a dialog in its own window does not appear
        // in the picture.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
