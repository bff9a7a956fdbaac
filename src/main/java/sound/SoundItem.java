/*
 * A plain holder that SoundPlayer reads: the path to load and the volume for both channels.
 */
package sound;

/** A key sound: a sound file on this device, played at its volume (0 to 1). */
public class SoundItem {
    public final String path;
    /**
     * Full volume unless setVolume changes it.
     */
    public float volume = 1f;

    public SoundItem(String path) {
        this.path = path;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
