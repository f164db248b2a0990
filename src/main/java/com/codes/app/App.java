package com.codes.app;

import android.app.Application;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

import app.core.util.Prefs;
import app.network.connectivity.ConnectivityMonitor;
import app.session.SessionManager;
import app.settings.config.AppConfig;
import timber.log.Timber;

/**
 * The Application: creates the configuration and the service container, and watches the network.
 */
public class App extends Application {

    public static App instance;

    public AppConfig config;
    public AppServices services;
    public final Point screenSize = new Point();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize.set(metrics.widthPixels, metrics.heightPixels);
        config = new AppConfig(this);
        ConnectivityMonitor monitor = new ConnectivityMonitor(this);
        registerReceiver(monitor.receiver, ConnectivityMonitor.CONNECTIVITY_FILTER);
        config.networkStateListener = monitor;
        services = new AppServices(this);
        config.apiSession = services.api;
    }

    public String getAuthToken() {
        return Prefs.getAuthToken();
    }

    public String getUserAgent() {
        return getPackageName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Loads the configuration again, with its request templates.
     */
    public void reloadConfiguration() {
        services.configManager().load(null);
    }

    /**
     * Forgets the user's tokens and the session user.
     */
    public void logout() {
        Prefs.getPreferences().edit().remove("auth_token").remove("refresh_token").remove("token_expiration").apply();
        SessionManager.setUser(null);
    }

    public String getCountry() {
        return getCountryCode();
    }

    /**
     * The device's two-letter country code, such as "US"; null when the locale names none.
     */
    public String getCountryCode() {
        String country = Locale.getDefault().getCountry();
        return country.isEmpty() ? null : country;
    }
}
