/*
 * Holds process-wide static settings and helpers shared by the UI classes: a text-to-speech engine
 * and the switches read by showMessage, resources and preferences, number formatting and Play
 * Store navigation. Fields such as resources, packageName, prefs and tts are null until assigned,
 * so the helpers that read them need that setup first.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/** Static utility class — TTS, toasts, number formatting, store navigation. */
public class AppUtils {
  /**
   * The no-argument Handler binds to the looper of the thread that first loads this class.
   */
  public static Handler handler = new Handler();
  public static final Random random = new Random();
  public static final Locale locale = Locale.US;

  static {
    new SimpleDateFormat("yyyy-MM-dd", locale);
    new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
  }

  public static int sampleRate = 44100;
  public static int framesPerBuffer = 1024;
  public static long startMs = -1;
  public static long elapsedMs = 0;
  public static boolean connected = false;
  public static boolean flagU = false;
  /**
   * saveLaunchStats writes these to preferences under FIRST_LAUNCH and LAUNCH_COUNT.
   */
  public static long firstLaunch = 0;
  public static long launchCount = 0;
  public static int leftMargin;
  public static int rightEdge;
  public static int controlsTop;
  public static int canvasHeight;
  public static int controlsBottom;
  public static boolean soundEnabled = true;
  public static boolean speechEnabled = true;
  public static TextToSpeech tts;
  public static boolean toastEnabled = true;
  public static Resources resources;
  public static String packageName;
  public static String versionName;
  public static AssetManager assets;
  public static SharedPreferences prefs;
  /**
   * String resource id that TtsInitListener looks up in both the US and the current resources to
   * choose the speech language.
   */
  public static int speechStringId;

  public static String appLabel;

  public static String extraText;

  /** Shuts down TTS engine, clears queues and the app label, which stops the frame loop. */
  public static void shutdownSpeech() {
    // Speech in progress is stopped before the engine is released, and
    // removeCallbacksAndMessages(null) drops every pending task on the shared handler.
    if (tts != null && tts.isSpeaking()) tts.stop();
    if (tts != null) tts.shutdown();
    if (handler != null) handler.removeCallbacksAndMessages(null);
    appLabel = null;
  }

  /** Displays a toast and optionally speaks the message via TTS. */
  public static void showMessage(Activity act, CharSequence text, int duration) {
    // With toasts off, nothing is spoken either. QUEUE_ADD appends the text after any speech
    // already queued.
    if (!toastEnabled) return;
    if (speechEnabled && tts != null) {
      tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }
    var spanned = new SpannableStringBuilder(text);
    // Enlarges the whole message to 1.15 times the toast's normal text size.
    spanned.setSpan(new RelativeSizeSpan(1.15f), 0, text.length(), 0);
    var toast = Toast.makeText(act, spanned, duration);
    toast.getView();
    toast.show();
  }

  /** Formats a long number with locale-specific grouping separators. */
  public static String formatNumber(long value) {
    // Uses the device default locale rather than the US locale field; under US rules, 1234567
    // becomes 1,234,567.
    return NumberFormat.getNumberInstance().format(value);
  }

  /** Opens the app's Google Play Store page via market intent with HTTP fallback. */
  public static void openStorePage(Activity act) {
    try {
      Uri marketUri = Uri.parse("market://details?id=" + packageName);
      Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
      act.startActivity(marketIntent);
    } catch (ActivityNotFoundException e) {
      Uri webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
      Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
      act.startActivity(webIntent);
    }
  }

  /** Persists first-launch timestamp and launch count to SharedPreferences. */
  public static void saveLaunchStats() {
    var edit = prefs.edit();
    edit.putLong("FIRST_LAUNCH", firstLaunch);
    edit.putLong("LAUNCH_COUNT", launchCount);
    // apply updates the in-memory preferences at once and writes to disk in the background.
    edit.apply();
  }
}
