/*
 * Runs the push messaging service on intents shaped like incoming pushes and inspects the system
 * notification it posts. deliver is the common path: it clears the notification tray, starts the
 * service with the push, waits for a notification to appear and reads it back. Other checks cover
 * the tap intent built from a "redirect" extra, and what the splash and main screens do with it.
 * They also cover the large icon fetched from "thumbnail_url", and the hand-off of a new token to
 * UpdateFCMTokenService.
 */
package com.codes.notifications;

import static app.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class CODESMessagingServiceTest {

    /**
     * The notification from the latest deliver call, read by the checks that follow it.
     */
    private Notification posted;

    /** Delivers a push with these extras; gives the title, text and subtitle of the notification posted for it. */
    private String deliver(Intent push) throws InterruptedException {
        android.app.NotificationManager system = App.instance.getSystemService(android.app.NotificationManager.class);
        // Clearing the tray first makes the first notification found belong to this push.
        system.cancelAll();
        Robolectric.buildService(CODESMessagingService.class, push).create().startCommand(0, 1);
        // Posting is not done by the time startCommand returns, so this waits until the tray holds
        // a notification.
        awaitMain(() -> !shadowOf(system).getAllNotifications().isEmpty());
        posted = shadowOf(system).getAllNotifications().get(0);
        Bundle shown = posted.extras;
        // A missing value shows as "null" in the joined string, for example "App|New
        // episode|null".
        return shown.getString(Notification.EXTRA_TITLE) + "|" + shown.getString(Notification.EXTRA_TEXT) + "|"
                + shown.getString(Notification.EXTRA_SUB_TEXT);
    }

    @Test
    public void messageIsPostedAndItsTapOpensTheAppWithTheRedirect() throws Exception {
        // The "gcm.notification." keys become the title and text, and the plain "subtitle" extra
        // becomes the subtext.
        assertEquals("Kickoff|The game starts now|Week 3", deliver(new Intent().putExtra("gcm.notification.title", "Kickoff")
                .putExtra("gcm.notification.body", "The game starts now").putExtra("subtitle", "Week 3")
                .putExtra("redirect", "nav://live/42").putExtra("from", "/topics/all")));
        // The tap intent targets the app's launcher component and carries the redirect as its
        // data.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(App.instance.getPackageManager().getLaunchIntentForPackage(App.instance.getPackageName()).getComponent(),
                tap.getComponent());
        assertEquals(Uri.parse("nav://live/42"), tap.getData());
        assertNull(posted.getLargeIcon());
        // a data-only message shows its body under the app's name
        assertEquals(App.instance.getString(R.string.app_name) + "|New episode|null", deliver(new Intent().putExtra("body", "New episode")));
        // Without a redirect the tap intent has no data.
        assertNull(shadowOf(posted.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void tapOpensTheRedirectLinkOnTheMainScreen() throws Exception {
        assertEquals("Log in / Register", tap("nav://loginregister").sectionTitle.getText().toString());
        // A web link leaves the main screen on Home and is opened as a view intent instead.
        assertEquals("Home", tap("https://example.com/game").sectionTitle.getText().toString());
        Intent opened = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/game", opened.getDataString());
    }

    /** Taps the notification of a push with this redirect; gives the main screen that the splash opens. */
    private CODESMainActivity tap(String redirect) throws InterruptedException {
        deliver(new Intent().putExtra("redirect", redirect));
        // The splash screen receives the intent the notification would fire, then starts the main
        // screen.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup();
        // The main screen is built from the intent the splash started, so it sees whatever the
        // splash passed on.
        return Robolectric.buildActivity(CODESMainActivity.class, shadowOf(App.instance).getNextStartedActivity()).setup().get();
    }

    @Test
    public void thumbnailIsTheLargeIcon() throws Exception {
        MockWebServer server = new MockWebServer();
        Buffer png = new Buffer();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        // The server answers in queue order: the first request gets the 3×2 PNG, and the next gets
        // a 404.
        server.enqueue(new MockResponse().setBody(png));
        server.enqueue(new MockResponse().setResponseCode(404));
        Intent push = new Intent().putExtra("body", "Highlights").putExtra("thumbnail_url", server.url("/t.png").toString());
        deliver(push);
        // A width of 3 shows that the downloaded image became the large icon.
        assertEquals(3, ((BitmapDrawable) posted.getLargeIcon().loadDrawable(App.instance)).getBitmap().getWidth());
        // an image that cannot be had: posted without one
        deliver(push);
        assertNull(posted.getLargeIcon());
        server.shutdown();
    }

    @Test
    public void newTokenGoesToUpdateFCMTokenService() {
        // A new token is not sent from here but handed on to the token update service.
        Robolectric.buildService(CODESMessagingService.class).create().get().onNewToken("tok3");
        Intent update = shadowOf(App.instance).getNextStartedService();
        assertEquals(UpdateFCMTokenService.class.getName(), update.getComponent().getClassName());
        assertEquals("tok3", update.getStringExtra(UpdateFCMTokenService.EXTRA_TOKEN));
    }
}
