/*
 * Runnable handed to the permission request in start; it clears registrationPending before
 * fetching a token, so registerDevice stops returning early.
 */
package app.push;

import android.app.Activity;

public final class PermissionGrantedTask implements Runnable {
    public final GoogleNotificationManager manager;
    public final Activity activity;

    public PermissionGrantedTask(final GoogleNotificationManager manager, final Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.registrationPending = false;
        manager.fetchFcmToken(activity);
    }
}
