package app.cue;

import app.player.PlayerController;

/**
 * A cue the user can click: its link, its event tracking, the player under it, and its own
 * reaction to a click.
 */
public interface ClickableCue {
    String getClickUrl();

    void trackEvent(String event);

    PlayerController getPlayer();

    void onClicked();
}
