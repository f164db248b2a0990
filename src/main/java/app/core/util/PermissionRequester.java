package app.core.util;

import android.app.Activity;

/**
 * Asks for runtime permissions; the activity that implements it hands its permission results for
 * requestCode back to it.
 */
public interface PermissionRequester {

    /**
     * Requests permissions, then runs onGranted when all are granted, otherwise onDenied.
     */
    void request(Activity activity, Runnable onGranted, Runnable onDenied, int requestCode, String... permissions);
}
