package app.core.playback;

/**
 * The app's bookkeeping of the video being watched: whether it was watched to its end.
 */
public class PlaybackHub {

    public static final PlaybackHub instance = new PlaybackHub();

    /**
     * The duration (s) of the video watched to its end; -1 while the current video is not done.
     */
    public int completedDuration = -1;
    /**
     * The video being watched plays without a purchase, within the free-to-play limits.
     */
    public boolean freeToPlay;

    /**
     * Marks the current video as watched to its end, which lasted durationSeconds.
     */
    public void markCompleted(int durationSeconds) {
        completedDuration = durationSeconds;
    }

    /**
     * Forgets the current video's bookkeeping, before another video starts.
     */
    public void reset() {
        completedDuration = -1;
    }

    public boolean isFreeToPlay() {
        return freeToPlay;
    }
}
