/*
 * Stand-in for the app store's billing client, which needs the store's servers and a store
 * account: every purchase answers unpaid. Only a test's own call to setAnswersPaidForTest makes it
 * answer paid, with a receipt made on the device and no signature. Only the members that
 * PurchaseService calls.
 */
package app.billing.store;

import java.util.UUID;

import timber.log.Timber;

/**
 * The store's purchase flow.
 */
public class StoreClient {

    /**
     * The store's answer to one purchase.
     */
    public interface Listener {
        void onPaid(String receipt, String signature);

        void onUnpaid();
    }

    private boolean answersPaid;

    /**
     * For tests only: the store answers paid (true) or unpaid (false, the default).
     */
    public void setAnswersPaidForTest(boolean paid) {
        answersPaid = paid;
    }

    public void purchase(String sku, Listener listener) {
        Timber.i("Store purchase of %s", sku);
        if (!answersPaid) {
            listener.onUnpaid();
            return;
        }
        String receipt = String.format("{\"orderId\":\"%s\",\"productId\":\"%s\",\"purchaseTime\":%d}",
                UUID.randomUUID(), sku, System.currentTimeMillis());
        listener.onPaid(receipt, null);
    }
}
