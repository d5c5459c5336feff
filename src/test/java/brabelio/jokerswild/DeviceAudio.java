/*
 * Shadows AudioManager so that getProperty answers like a device: 48000 for the output sample
 * rate, and 192 for any other key, the buffer size among them.
 */
package brabelio.jokerswild;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** The host's part: a device's output sample rate and buffer size, which Robolectric's AudioManager lacks. */
@Implements(AudioManager.class)
public class DeviceAudio extends ShadowAudioManager {
    @Implementation
    protected String getProperty(String key) {
        return AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key) ? "48000" : "192";
    }
}
