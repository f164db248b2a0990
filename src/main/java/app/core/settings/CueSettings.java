package app.core.settings;

/**
 * Settings of the cue (ad) handling.
 */
public final class CueSettings {

    /**
     * The cue mode; null when none is set.
     */
    public static Integer cueMode;

    private CueSettings() {
    }
}
