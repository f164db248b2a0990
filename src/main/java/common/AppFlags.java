package common;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.codes.app.App;

/**
 * Build flags.
 */
public final class AppFlags {

    /**
     * The feed-adapter mode: the bundled base configuration, read through FeedCatalog.
     */
    public static boolean feedAdapter = true;
    /**
     * Items the feed gives per page.
     */
    public static int pageSize = 20;

    private AppFlags() {
    }

    public static boolean isEnabled() {
        return feedAdapter;
    }

    /**
     * True when the device's display has a 2160-line mode.
     */
    public static boolean supportsUhd() {
        DisplayManager displays = App.instance.getSystemService(DisplayManager.class);
        for (Display.Mode mode : displays.getDisplay(Display.DEFAULT_DISPLAY).getSupportedModes()) {
            if (Math.min(mode.getPhysicalWidth(), mode.getPhysicalHeight()) >= 2160) {
                return true;
            }
        }
        return false;
    }
}
