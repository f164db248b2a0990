package app.core.events;

/**
 * Posted on the EventBus when the now-playing screen opens (true) or closes (false).
 */
public class PlayerStateEvent {

    public final boolean active;

    public PlayerStateEvent(boolean active) {
        this.active = active;
    }
}
