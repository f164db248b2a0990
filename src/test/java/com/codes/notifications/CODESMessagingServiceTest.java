package com.codes.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import com.codes.app.App;
import com.lightsoutsports.ott.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CODESMessagingServiceTest {

    /** Delivers a push with these extras and returns the notification posted for it. */
    private Notification deliver(Intent push) {
        Robolectric.buildService(CODESMessagingService.class, push).create().startCommand(0, 1);
        android.app.NotificationManager system = App.instance.getSystemService(android.app.NotificationManager.class);
        return shadowOf(system).getAllNotifications().get(0);
    }

    @Test
    public void messageIsPostedAndItsTapOpensTheAppWithTheRedirect() {
        Notification notification = deliver(new Intent()
                .putExtra("gcm.notification.title", "Kickoff")
                .putExtra("gcm.notification.body", "The game starts now")
                .putExtra("redirect", "nav://live/42")
                .putExtra("from", "/topics/all"));
        assertEquals("Kickoff", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The game starts now", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(App.instance.getPackageManager().getLaunchIntentForPackage(App.instance.getPackageName()).getComponent(),
                tap.getComponent());
        assertEquals(Uri.parse("nav://live/42"), tap.getData());
    }

    @Test
    public void dataOnlyMessageShowsItsBodyUnderTheAppName() {
        Notification notification = deliver(new Intent().putExtra("body", "New episode"));
        assertEquals(App.instance.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New episode", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNull(shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void newTokenGoesToUpdateFCMTokenService() {
        Robolectric.buildService(CODESMessagingService.class).create().get().onNewToken("tok3");
        Intent update = shadowOf(App.instance).getNextStartedService();
        assertEquals(UpdateFCMTokenService.class.getName(), update.getComponent().getClassName());
        assertEquals("tok3", update.getStringExtra(UpdateFCMTokenService.EXTRA_TOKEN));
    }
}
