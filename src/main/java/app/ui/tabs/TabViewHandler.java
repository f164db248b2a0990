package app.ui.tabs;

import android.view.View;

/**
 * Gives a tab's view its active or inactive look.
 */
public interface TabViewHandler {

    void applyTabState(View iconView, boolean active);
}
