package app.analytics;

import app.core.util.Prefs;

/**
 * The user's tracking consent, kept in the preferences.
 */
public class TrackingSettings {

    public static final String OPTED_OUT_KEY = "tracking_opted_out";

    public boolean isOptedOut() {
        return Prefs.getPreferences().getBoolean(OPTED_OUT_KEY, false);
    }
}
