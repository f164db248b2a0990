/*
 * Wraps a TabViewHandler and a fixed active flag as a Consumer of View, so each accepted view is
 * passed to applyTabState with that flag.
 */
package app.ui.tabs;

import android.view.View;

import java.util.function.Consumer;

public final class TabViewConsumer implements Consumer<View> {
    
    public TabViewConsumer(final TabViewHandler handler, final boolean active) {
        this.handler = handler;
        this.active = active;
    }
    
    @Override
    public final void accept(final View iconView) {
        this.handler.applyTabState(iconView, this.active);
    }
    
    public final TabViewHandler handler;
    public final boolean active;
}
