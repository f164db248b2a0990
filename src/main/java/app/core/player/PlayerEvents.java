package app.core.player;

/**
 * The events of a player.
 */
public final class PlayerEvents {

    private PlayerEvents() {
    }

    /**
     * Hears when a player is ready, fails or updates.
     */
    public interface Listener {
        void onPlayerReady();

        void onPlayerError();

        void onPlayerUpdate();
    }
}
