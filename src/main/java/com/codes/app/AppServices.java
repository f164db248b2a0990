/*
 * Builds and holds one instance of each app-wide service, created when the App constructs it
 * during startup. Most services come from field initializers, which run before the constructor
 * body; the constructor then assembles the API stack from string resources (credentials, base URL,
 * an HTTP client and a disk cache), wraps it in the session, and creates the feed catalog and the
 * analytics tracker. The accessors return the held instances, so every caller shares the same
 * object. deviceInfo and advertisingInfo instead read through App.instance.config, which must
 * already be set.
 */
package com.codes.app;

import app.ads.AdvertisingInfo;
import app.analytics.AdMeasurementTracker;
import app.analytics.AnalyticsTracker;
import app.analytics.ConversionTrackerImpl;
import app.analytics.RevenueTrackerImpl;
import app.analytics.TrackingSettings;
import app.api.auth.AuthManager;
import app.api.auth.FeedCatalog;
import app.api.request.ApiClient;
import app.api.request.ApiSession;
import app.billing.PermissionManager;
import app.billing.PurchaseService;
import app.carrier.UsCellularRegister;
import app.core.cast.RemoteController;
import app.core.config.ApiConfig;
import app.core.data.CastManager;
import app.core.ui.images.ImageLoader;
import app.core.video.DefaultVideoService;
import app.core.video.VideoService;
import app.network.cache.DiskCache;
import app.playback.PlaybackManager;
import app.player.PlayerController;
import app.settings.config.ConfigManager;
import app.settings.config.DeviceInfo;
import app.ui.TextStyles;
import app.ui.tabs.TabAccessChecker;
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
    public final app.core.common.notifications.NotificationManager notificationManager = new app.push.GoogleNotificationManager();
    public final TabAccessChecker tabAccessChecker = new TabAccessChecker();
    public final AnalyticsTracker analyticsTracker;
    public final TrackingSettings trackingSettings = new TrackingSettings();
    public final RevenueTrackerImpl revenueTracker = new RevenueTrackerImpl();
    public final ConversionTrackerImpl conversionTracker = new ConversionTrackerImpl();
    public final AdMeasurementTracker adMeasurementTracker = new AdMeasurementTracker();
    public final PurchaseService purchaseService = new PurchaseService();
    public final PermissionManager permissionManager = new PermissionManager();
    public final PlayerController playerController = new PlayerController();
    public final TextStyles textStyles = new TextStyles();
    public final RemoteController remoteController = new RemoteController();
    public final ImageLoader imageLoader = new ImageLoader();
    public final CastManager castManager = new CastManager();
    /**
     * Unlike the other services this field is not final, so the default video service can be
     * replaced by another implementation after construction.
     */
    public VideoService videoService = new DefaultVideoService();

    public AppServices(App app) {
        // Platform, partner and signing key are read from string resources rather than written in
        // code.
        ApiConfig credentials = new ApiConfig(app.getString(R.string.api_platform),
                app.getString(R.string.api_partner), app.getString(R.string.api_signing_key));
        // The disk cache lives in the app's cache directory and treats an entry as fresh for
        // CACHE_MAX_AGE_MILLIS, which is 5 × 60 × 1000 = 300000 ms, five minutes.
        ApiClient client = new ApiClient(credentials, app.getString(R.string.api_base_url),
                new OkHttpClient(), new DiskCache(app.getCacheDir(), CACHE_MAX_AGE_MILLIS));
        // Adds one extra rule to the client's rule list before the client is handed to the
        // session.
        client.rules.add(new UsCellularRegister());
        // App.onCreate later stores this session in config.apiSession.
        api = new ApiSession(client);
        feedCatalog = new FeedCatalog();
        analyticsTracker = new AnalyticsTracker(app);
    }

    public DeviceInfo deviceInfo() {
        // Reads through App.instance.config on each call instead of keeping a copy. App.onCreate
        // assigns both instance and config before it creates this container, so both are set once
        // startup has finished.
        return App.instance.config.getDeviceInfo();
    }

    public AdvertisingInfo advertisingInfo() {
        return App.instance.config.getAdvertisingInfo();
    }

    /**
     * Decides whether a tab item may be opened.
     */
    public TabAccessChecker getTabAccessChecker() {
        // Returns the single checker created with the container; the field is final, so it is
        // never replaced.
        return tabAccessChecker;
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
        // Casts the catalog's formController on every call. The result is only usable while that
        // controller is an AuthManager, and a null controller comes back as null.
        return (AuthManager) feedCatalog.formController;
    }

    public AnalyticsTracker analyticsTracker() {
        return analyticsTracker;
    }

    /**
     * The user's tracking consent.
     */
    public TrackingSettings trackingSettings() {
        return trackingSettings;
    }

    public RevenueTrackerImpl revenueTracker() {
        return revenueTracker;
    }

    public ConversionTrackerImpl conversionTracker() {
        return conversionTracker;
    }

    /**
     * Open Measurement of the ad being played.
     */
    public AdMeasurementTracker adMeasurementTracker() {
        return adMeasurementTracker;
    }

    public PurchaseService purchaseService() {
        return purchaseService;
    }

    /**
     * The permissions that purchases give.
     */
    public PermissionManager permissionManager() {
        return permissionManager;
    }

    public PlayerController playerController() {
        return playerController;
    }

    public TextStyles textStyles() {
        return textStyles;
    }

    /**
     * The channel to the app's receiver on the connected TV.
     */
    public RemoteController remoteController() {
        return remoteController;
    }

    public ImageLoader imageLoader() {
        return imageLoader;
    }

    /**
     * The ad cues of the video now playing.
     */
    public CastManager castManager() {
        return castManager;
    }
}
