package app.ui.tabs;

import java.util.function.Predicate;

import app.config.TabItem;

/**
 * Keeps the items that get a tab in the bar: all but the hidden ones.
 */
public final class TabBarFilter implements Predicate<TabItem> {
    public static final TabBarFilter INSTANCE = new TabBarFilter();

    @Override
    public final boolean test(TabItem item) {
        return !item.isHidden();
    }
}
