package app.analytics;

/**
 * Conversion (attribution) tracking of purchases.
 */
public class ConversionTrackerImpl extends PurchaseTracker {
}
