/*
 * Chooses the speech language once the engine starts. It builds US-locale resources, tries the
 * device default, and falls back to US English when that language is unsupported or the app has no
 * translated text for it.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** TTS engine init listener, sets the speech language and speaks a blank text. */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
  public final Activity activity;

  public TtsInitListener(Activity act) {
    activity = act;
  }

  @Override
  public final void onInit(int status) {
    var conf = new Configuration(AppUtils.resources.getConfiguration());
    conf.setLocale(Locale.US);
    var res = activity.createConfigurationContext(conf).getResources();
    if (status != TextToSpeech.ERROR) {
      var def = Locale.getDefault();
      boolean bad = AppUtils.tts.setLanguage(def) == TextToSpeech.LANG_NOT_SUPPORTED;
      boolean english = def.getLanguage().equals(Locale.US.getLanguage());
      var check = res.getString(AppUtils.speechStringId);
      // Equal strings mean the default locale resolves to the US text, as on a German device
      // without German strings, so a US voice is used. AppUtils.tts must be assigned before this
      // callback runs.
      if (bad || (!english && check.equals(AppUtils.resources.getString(AppUtils.speechStringId)))) {
        AppUtils.tts.setLanguage(Locale.US);
      }
      if (AppUtils.speechEnabled && AppUtils.tts != null) {
        AppUtils.tts.speak(" ", TextToSpeech.QUEUE_ADD, null, null);
      }
    }
  }
}
