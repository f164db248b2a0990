package app.core;

import com.codes.app.App;

import java.util.Optional;

import app.config.AppSettings;
import app.settings.config.AppConfig;

/**
 * Static access to the device and session settings of the app.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The configured player, or null.
     */
    public static AppConfig.PlayerSettings getPlayer() {
        return App.instance.config.player;
    }

    public static Optional<AppSettings> getAppSettings() {
        return Optional.ofNullable(App.instance.config.appSettings);
    }
}
