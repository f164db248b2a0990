package com.codes.app;

import app.ads.AdvertisingInfo;
import app.api.auth.AuthManager;
import app.api.auth.FeedCatalog;
import app.api.request.ApiClient;
import app.api.request.ApiSession;
import app.carrier.UsCellularRegister;
import app.core.config.ApiConfig;
import app.network.cache.DiskCache;
import app.playback.PlaybackManager;
import app.settings.config.ConfigManager;
import app.settings.config.DeviceInfo;
import com.lightsoutsports.ott.R;
import okhttp3.OkHttpClient;

/**
 * The app's service container, reached as App.instance.services.
 */
public class AppServices {

    /**
     * How long a disk cache entry stays fresh.
     */
    public static final long CACHE_MAX_AGE_MILLIS = 5 * 60 * 1000L;

    public final ApiSession api;
    public final FeedCatalog feedCatalog;
    public final ConfigManager configManager = new ConfigManager();
    public final PlaybackManager playbackManager = new PlaybackManager();

    public AppServices(App app) {
        ApiConfig credentials = new ApiConfig(app.getString(R.string.api_platform),
                app.getString(R.string.api_partner), app.getString(R.string.api_signing_key));
        ApiClient client = new ApiClient(credentials, app.getString(R.string.api_base_url),
                new OkHttpClient(), new DiskCache(app.getCacheDir(), CACHE_MAX_AGE_MILLIS));
        client.rules.add(new UsCellularRegister());
        api = new ApiSession(client);
        feedCatalog = new FeedCatalog();
    }

    public DeviceInfo deviceInfo() {
        return App.instance.config.getDeviceInfo();
    }

    public AdvertisingInfo advertisingInfo() {
        return App.instance.config.getAdvertisingInfo();
    }

    public ConfigManager configManager() {
        return configManager;
    }

    public PlaybackManager getPlaybackManager() {
        return playbackManager;
    }

    /**
     * The feed catalog's product and account side.
     */
    public AuthManager authManager() {
        return (AuthManager) feedCatalog.formController;
    }
}
