package sound;

/** A key sound: a sound file on this device. */
public class SoundItem {
    public final String path;

    public SoundItem(String path) {
        this.path = path;
    }
}
