package app.ui.tabs;

import androidx.appcompat.app.AppCompatActivity;

import app.config.TabItem;

/**
 * The tab bar as its host activity drives it.
 */
public interface TabHostBridge {

    /**
     * Builds the bar in root, which is told of the chosen items through listener.
     */
    void attach(AppCompatActivity root, TabHostListener listener);

    void selectTabItem(TabItem item);

    /**
     * Opens item at a position inside its section (0 for its start).
     */
    void openTabItem(TabItem item, int index);

    int getLayoutId();

    void clearNotificationBadges();

    /**
     * The host activity: shows what the tab bar chose.
     */
    interface TabHostListener {

        void onTabItemSelected(TabItem item, int position);

        /**
         * The item already shown was chosen again.
         */
        void onTabItemReselected(TabItem item, int position);
    }
}
