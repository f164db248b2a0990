package app.settings.config;

import android.content.Context;

import com.codes.network.content.InitialConfigurationContent;

import app.ads.AdvertisingInfo;
import app.api.request.ApiSession;
import app.config.AppSettings;
import app.config.RemoteConfig;
import app.config.SettingsKeys;
import app.network.connectivity.NetworkStateListener;

/**
 * The app's configuration as App.instance.config: the API session, the network listener, device
 * and advertising info, the distribution settings and the loaded configuration.
 */
public class AppConfig {

    public ApiSession apiSession;
    public NetworkStateListener networkStateListener;
    public final DeviceInfo deviceInfo;
    public final AdvertisingInfo advertisingInfo = new AdvertisingInfo();
    public final Settings settings = new Settings();
    public final Platform platform = new Platform();
    public final Payments payments = new Payments();
    public AppSettings appSettings = new AppSettings();
    /**
     * The configured player; null for the app's own player.
     */
    public PlayerSettings player;
    /**
     * The loaded configuration (sections, services, requests, forms); null until loaded.
     */
    public InitialConfigurationContent content;
    /**
     * Read from the configuration's key/value map at each load; the screens read them here.
     */
    public final RemoteConfig remoteConfig = new RemoteConfig();
    public final SettingsKeys settingsKeys = new SettingsKeys();

    public AppConfig(Context context) {
        deviceInfo = new DeviceInfo(context);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public AdvertisingInfo getAdvertisingInfo() {
        return advertisingInfo;
    }

    public Settings getSettings() {
        return settings;
    }

    public Platform getPlatform() {
        return platform;
    }

    public Payments getPayments() {
        return payments;
    }

    /**
     * How the app is distributed.
     */
    public static class Settings {
        public final AppInfo appInfo = new AppInfo();

        public AppInfo getAppInfo() {
            return appInfo;
        }
    }

    public static class AppInfo {
        public final Distribution distribution = new Distribution();

        public Distribution getDistribution() {
            return distribution;
        }
    }

    /**
     * The platform and carrier the build is for; null where not set.
     */
    public static class Distribution {
        public String platform;
        public String carrier;

        public String getPlatform() {
            return platform;
        }

        public String getCarrier() {
            return carrier;
        }
    }

    /**
     * The store the app is installed from.
     */
    public static class Platform {
        public final Store store = new Store();

        public Store getStore() {
            return store;
        }
    }

    public static class Store {
        public String name = "google";

        public String getName() {
            return name;
        }
    }

    /**
     * Who takes the payments; null for the store.
     */
    public static class Payments {
        public String provider;

        public String getProvider() {
            return provider;
        }
    }

    public static class PlayerSettings {
        public String type;

        public String getType() {
            return type;
        }
    }
}
