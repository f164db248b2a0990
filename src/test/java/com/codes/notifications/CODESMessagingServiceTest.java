package com.codes.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.codes.app.App;
import com.codes.ui.CODESMainActivity;
import com.codes.ui.SplashActivity;
import com.lightsoutsports.ott.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CODESMessagingServiceTest {

    private Notification posted;

    /** Delivers a push with these extras; gives the title, text and subtitle of the notification posted for it. */
    private String deliver(Intent push) {
        android.app.NotificationManager system = App.instance.getSystemService(android.app.NotificationManager.class);
        system.cancelAll();
        Robolectric.buildService(CODESMessagingService.class, push).create().startCommand(0, 1);
        posted = shadowOf(system).getAllNotifications().get(0);
        Bundle shown = posted.extras;
        return shown.getString(Notification.EXTRA_TITLE) + "|" + shown.getString(Notification.EXTRA_TEXT) + "|"
                + shown.getString(Notification.EXTRA_SUB_TEXT);
    }

    @Test
    public void messageIsPostedAndItsTapOpensTheAppWithTheRedirect() {
        assertEquals("Kickoff|The game starts now|Week 3", deliver(new Intent().putExtra("gcm.notification.title", "Kickoff")
                .putExtra("gcm.notification.body", "The game starts now").putExtra("subtitle", "Week 3")
                .putExtra("redirect", "nav://live/42").putExtra("from", "/topics/all")));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(App.instance.getPackageManager().getLaunchIntentForPackage(App.instance.getPackageName()).getComponent(),
                tap.getComponent());
        assertEquals(Uri.parse("nav://live/42"), tap.getData());
        // a data-only message shows its body under the app's name
        assertEquals(App.instance.getString(R.string.app_name) + "|New episode|null", deliver(new Intent().putExtra("body", "New episode")));
        assertNull(shadowOf(posted.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void tapOpensTheRedirectLinkOnTheMainScreen() {
        assertEquals("Log in / Register", tap("nav://loginregister").sectionTitle.getText().toString());
        assertEquals("Home", tap("https://example.com/game").sectionTitle.getText().toString());
        Intent opened = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/game", opened.getDataString());
    }

    /** Taps the notification of a push with this redirect; gives the main screen that the splash opens. */
    private CODESMainActivity tap(String redirect) {
        deliver(new Intent().putExtra("redirect", redirect));
        Robolectric.buildActivity(SplashActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup();
        return Robolectric.buildActivity(CODESMainActivity.class, shadowOf(App.instance).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newTokenGoesToUpdateFCMTokenService() {
        Robolectric.buildService(CODESMessagingService.class).create().get().onNewToken("tok3");
        Intent update = shadowOf(App.instance).getNextStartedService();
        assertEquals(UpdateFCMTokenService.class.getName(), update.getComponent().getClassName());
        assertEquals("tok3", update.getStringExtra(UpdateFCMTokenService.EXTRA_TOKEN));
    }
}
