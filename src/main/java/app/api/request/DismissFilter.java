package app.api.request;

import app.config.DismissableItem;

import java.util.function.Predicate;

/**
 * Shared stateless predicate; inputs that are not DismissableItem fail the cast.
 */
public final class DismissFilter implements Predicate {
    public static final DismissFilter INSTANCE = new DismissFilter();

    // The item is queried, but every item is rejected
    @Override
    public final boolean test(Object obj) {
        DismissableItem dismissableItem = (DismissableItem) obj;
        dismissableItem.isDismissed();
        return false;
    }
}
