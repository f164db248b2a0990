package app.config;

/**
 * An item the user can dismiss.
 */
public class DismissableItem {

    public boolean dismissed;

    public boolean isDismissed() {
        return dismissed;
    }
}
