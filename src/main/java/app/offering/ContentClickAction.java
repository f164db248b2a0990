package app.offering;

import com.codes.entity.CODESContentObject;

import java.util.function.Consumer;

import app.navigation.ClickTracker;

/**
 * Opens the content under a cue whose link is neither a web nor an internal link.
 */
public final class ContentClickAction implements Consumer<CODESContentObject> {

    public static final ContentClickAction INSTANCE = new ContentClickAction();

    private ContentClickAction() {
    }

    @Override
    public void accept(CODESContentObject content) {
        ClickTracker.openContent(content);
    }
}
