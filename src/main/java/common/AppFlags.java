package common;

import android.hardware.display.DisplayManager;
import android.util.TypedValue;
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
    /**
     * The unit of the app's text sizes (a TypedValue COMPLEX_UNIT_ value).
     */
    public static Integer TEXT_SIZE_UNIT = TypedValue.COMPLEX_UNIT_SP;
    /**
     * Debug overrides: release builds keep them all at 0. Above 0 (1 for SourcePoint and
     * DataZoom) they make RemoteConfig return test values instead of the configured ones.
     */
    public static Integer debugLevel = 0;
    public static Integer truexOverride = 0;
    public static Integer innovidOverride = 0;
    public static int videoResolutionOverride = 0;
    public static int sourcePointOverride = 0;
    public static int dataZoomOverride = 0;
    public static int brightDataOverride = 0;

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
