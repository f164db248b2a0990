/*
 * Runnable handed to the permission request in start; setting registrationPending makes
 * registerDevice return early.
 */
package app.push;

public final class EnablePushTask implements Runnable {
    public final GoogleNotificationManager manager;

    public EnablePushTask(final GoogleNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.registrationPending = true;
    }
}
