package app.core.common.notifications;

import android.app.Activity;

import app.core.util.PermissionRequester;

/**
 * Push notifications: started from the main activity, and registering this device with the API.
 */
public interface NotificationManager {

    /**
     * Starts push: asks for what it needs through permissionRequester, then fetches the token.
     */
    void start(Activity activity, PermissionRequester permissionRequester);

    /**
     * Registers the stored token with the API again.
     */
    void registerDevice();
}
