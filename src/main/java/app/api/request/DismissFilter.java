package app.api.request;

import app.config.DismissableItem;

import j.a.j0.n_2;

/**
 * Shared stateless predicate; inputs that are not DismissableItem fail the cast.
 */
public final class DismissFilter implements n_2 {
    public static final DismissFilter INSTANCE = new DismissFilter();

    // The item is queried, but every item is rejected
    @Override
    public final boolean test(Object obj) {
        DismissableItem dismissableItem = (DismissableItem) obj;
        dismissableItem.isDismissed();
        return false;
    }
}
