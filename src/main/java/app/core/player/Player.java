package app.core.player;

/**
 * The player the app holds in {@link PlayerHolder}: it plays the current video somewhere.
 */
public interface Player {

    boolean isPlaying();

    void togglePlayPause();

    void stop();

    /**
     * Lets go of the media; release() also stops it.
     */
    void release();

    void release(boolean stopMedia);

    /**
     * A stopped player no longer reports its play state; set before the player is closed.
     */
    void setStopped(boolean stopped);
}
