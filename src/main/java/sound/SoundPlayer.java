/*
 * One process-wide SoundPool plays both kinds of sound. keySoundId is loaded once and played again
 * on every tap. Each preview replaces the previous preview sample and plays from the load-complete
 * listener once it has loaded. The key sound's path is read from and written to SettingService
 * through ServiceLocator.
 */
package sound;

import android.media.SoundPool;

import service.ServiceLocator;
import service.ServiceType;
import setting.SettingService;

/**
 * Plays the keyboard's key sound, the one the settings hold (set by setSound), on each key tap,
 * and a sound pack's sound once on request.
 */
public final class SoundPlayer {
    private static SoundPlayer instance;

    /**
     * At most four sounds play at once.
     */
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    /**
     * 0 means there is no key sound, and play() tests for it.
     */
    private int keySoundId;
    private float keyVolume;
    /**
     * The latest preview sample; the load listener plays only this one, so a sample loaded for an
     * earlier preview stays silent.
     */
    private int previewId;

    private SoundPlayer() {
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            // Status 0 is a successful load. Only the latest preview plays, once (loop 0), at full
            // volume and normal rate.
            if (status == 0 && sampleId == previewId) {
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
    }

    private static SettingService settings() {
        return (SettingService) ServiceLocator.get(ServiceType.SERVICE_SETTING);
    }

    /** The player, with the key sound that the settings hold when sound is on. */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
            // The key sound is loaded only when sound is enabled; otherwise keySoundId stays 0 and
            // taps are silent, even if a path is stored.
            if (settings().isSoundEnabled()) {
                instance.keySoundId = instance.soundPool.load(settings().getSound(), 1);
            }
            // The volume is read whether or not sound is enabled, and defaults to 1.
            instance.keyVolume = settings().getSoundVolume();
        }
        return instance;
    }

    /** The key sound from now on, at its volume, kept in the settings; null: keys make no sound. */
    public void setSound(SoundItem sound) {
        // The setting is written first, so it holds the new path even before the sample has
        // loaded.
        settings().setSound(sound == null ? null : sound.path);
        // The old sample is freed before the new one is loaded.
        soundPool.unload(keySoundId);
        keySoundId = sound == null ? 0 : soundPool.load(sound.path, 1);
        // Without a sound, the volume goes back to full.
        keyVolume = sound == null ? 1f : sound.volume;
    }

    /** A key tap: plays the key sound, if there is one. */
    public void play() {
        if (keySoundId != 0) {
            // The same volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(keySoundId, keyVolume, keyVolume, 1, 0, 1f);
        }
    }

    /** Plays this sound once, as soon as it has loaded. */
    public void play(SoundItem sound) {
        // Frees the previous preview sample so that only one is held; playback waits for the load
        // listener in the constructor.
        soundPool.unload(previewId);
        previewId = soundPool.load(sound.path, 1);
    }
}
