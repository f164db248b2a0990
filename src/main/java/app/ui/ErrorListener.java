package app.ui;

/**
 * Told when a purchase fails, with the message for the user.
 */
public interface ErrorListener {
    void onPurchaseError(String message);
}
