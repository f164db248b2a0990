package app.core.player;

import com.codes.entity.Video;

/**
 * Holds the app's one current player and the video it plays, so that a screen opened again finds
 * them.
 */
public final class PlayerHolder {

    public static Player player;
    public static Video currentVideo;

    private PlayerHolder() {
    }

    /**
     * The current player, or null.
     */
    public static Player getPlayer() {
        return player;
    }

    public static void setPlayer(Player player) {
        PlayerHolder.player = player;
    }

    public static Video getCurrentVideo() {
        return currentVideo;
    }

    public static void setCurrentVideo(Video video) {
        currentVideo = video;
    }
}
