package app.billing;

import java.util.HashSet;
import java.util.Set;

import app.core.util.Prefs;

/**
 * The permissions that the user's purchases give: updated ones are kept in the preferences for the
 * next start, granted ones count in this run at once.
 */
public class PermissionManager {

    public static final String PERMISSIONS_KEY = "purchased_permissions";

    public final Set<String> granted = new HashSet<>();

    public void updatePermissions(Set<String> permissions) {
        Set<String> stored = new HashSet<>(Prefs.getPreferences().getStringSet(PERMISSIONS_KEY, new HashSet<>()));
        stored.addAll(permissions);
        Prefs.getPreferences().edit().putStringSet(PERMISSIONS_KEY, stored).apply();
    }

    public void grantPermissions(Set<String> permissions) {
        granted.addAll(permissions);
    }
}
