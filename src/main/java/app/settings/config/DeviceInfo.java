package app.settings.config;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * What kind of device this is, as the API names it: "tv", "tablet" or "phone".
 */
public class DeviceInfo {

    public final String deviceType;

    public DeviceInfo(Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            deviceType = "tv";
        } else if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            deviceType = "tablet";
        } else {
            deviceType = "phone";
        }
    }

    public String getDeviceType() {
        return deviceType;
    }
}
