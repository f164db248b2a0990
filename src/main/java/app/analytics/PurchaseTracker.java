package app.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Records and logs the purchases it is given, one line each: event, amount, currency, product
 * name, receipt, reference id and signature. The service behind it is not part of this code.
 */
public abstract class PurchaseTracker {

    public boolean enabled = true;
    public final List<String> purchases = new ArrayList<>();

    public void trackPurchase(String event, double amount, String currency, String productName,
                              String receipt, String referenceId, String signature) {
        String purchase = String.format(Locale.US, "%s %.2f %s %s %s %s %s", event, amount, currency,
                productName, receipt, referenceId, signature);
        purchases.add(purchase);
        Timber.i("%s: %s", getClass().getSimpleName(), purchase);
    }
}
