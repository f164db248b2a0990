/*
 * Stateless predicate shared through INSTANCE for filtering DismissableItem elements. Any other
 * element type throws ClassCastException at the cast.
 */
package app.api.request;

import app.config.DismissableItem;

import java.util.function.Predicate;

public final class DismissFilter implements Predicate {
    public static final DismissFilter INSTANCE = new DismissFilter();

    // Keeps the items that are not dismissed
    @Override
    public final boolean test(Object obj) {
        DismissableItem dismissableItem = (DismissableItem) obj;
        return !dismissableItem.isDismissed();
    }
}
