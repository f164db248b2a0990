package app.core.progress;

import com.codes.entity.Video;

import app.core.util.Prefs;

/**
 * Keeps the position at which each video was left, so that it can resume there.
 */
public final class PlaybackProgressTracker {

    public static final String KEY_PREFIX = "progress_";

    private PlaybackProgressTracker() {
    }

    /**
     * Stores position (ms) for video.
     */
    public static void saveProgress(Video video, int position) {
        Prefs.getPreferences().edit().putInt(KEY_PREFIX + video.getId(), position).apply();
    }
}
