package app.analytics;

/**
 * Revenue tracking of purchases.
 */
public class RevenueTrackerImpl extends PurchaseTracker {
}
