package app.playback;

/**
 * Knows the current playback session, if any.
 */
public class PlaybackManager {

    public PlaybackSession currentSession;

    public PlaybackSession getCurrentSession() {
        return currentSession;
    }
}
