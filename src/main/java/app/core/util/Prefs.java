package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.codes.app.App;

import java.util.UUID;

/**
 * The app's preferences: tokens, ids and flags, in one SharedPreferences file.
 */
public final class Prefs {

    public static final String FILE = "app_prefs";

    private Prefs() {
    }

    public static SharedPreferences getPreferences() {
        return App.instance.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The stored auth token, or an empty string when the user has none.
     */
    public static String getAuthToken() {
        return getString("auth_token", "");
    }

    /**
     * True while the user has notifications not yet read.
     */
    public static boolean hasUnreadNotifications() {
        return getPreferences().getBoolean("unread_notifications", false);
    }

    /**
     * This installation's id: made once, then kept.
     */
    public static synchronized String getDeviceId() {
        String id = getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            putString("device_id", id);
        }
        return id;
    }

    /**
     * When free-to-play began (ms since the epoch); -1 before it ever began.
     */
    public static long getFreeToPlayTimestamp() {
        return getPreferences().getLong("freeToPlayTimestamp", -1L);
    }
}
