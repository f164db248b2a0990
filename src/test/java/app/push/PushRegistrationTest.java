/*
 * Checks push registration. A new FCM token subscribes topics and enqueues UpdateFCMTokenService,
 * which posts the token to the mock API and stores it only when registration succeeds.
 * GoogleNotificationManager.registerDevice sends the stored token only when the manager's state
 * and the notification setting allow it. Timber errors are collected into errors, so tests can
 * wait for failures that are reported asynchronously.
 */
package app.push;

import static app.TestSupport.awaitMain;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.codes.app.App;
import com.codes.notifications.UpdateFCMTokenService;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.api.request.ApiClient;
import app.core.util.Prefs;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> errors = new ArrayList<>();
    private final Timber.Tree errorTree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.ERROR) {
                // Keeps the throwable's simple class name when there is one, and the message
                // otherwise, so tests can match either a failure type or a text.
                errors.add(t != null ? t.getClass().getSimpleName() : message);
            }
        }
    };

    @Before
    public void setUp() throws IOException {
        server.start();
        Prefs.putString(ApiClient.BASE_URL_KEY, server.url("/").toString());
        // Clears the topic subscriptions held by the FirebaseMessaging instance, so the topic
        // assertion sees only this test's subscriptions.
        FirebaseMessaging.getInstance().topics.clear();
        Timber.plant(errorTree);
    }

    @After
    public void tearDown() throws IOException {
        // Uproots the tree, so errors from other tests are not collected.
        Timber.uproot(errorTree);
        server.shutdown();
    }

    /** Runs the UpdateFCMTokenService that was enqueued, as the system would, and returns its request body. */
    private String runEnqueuedService() throws InterruptedException {
        Intent intent = shadowOf(App.instance).getNextStartedService();
        // Builds the service from the queued intent and runs create and startCommand by hand, then
        // waits up to five seconds for the request it sends.
        Robolectric.buildService(UpdateFCMTokenService.class, intent).create().startCommand(0, 1);
        return server.takeRequest(5, SECONDS).getBody().readUtf8();
    }

    @Test
    public void newTokenSubscribesTopicsAndIsStoredOnceRegistered() throws Exception {
        App.instance.reloadConfiguration();
        // With platform "FireTV" and locale fr, the topics come out as all, the lowercased
        // platform, the default country us, the language fr, the pair us-fr, and then the platform
        // joined with each of the country, the language and the pair.
        App.instance.config.settings.appInfo.distribution.platform = "FireTV";
        // a locale without a country: the country topics take the default
        Locale.setDefault(new Locale("fr"));
        server.enqueue(new MockResponse().setBody("{}"));
        new FcmTokenSuccessListener(Robolectric.buildActivity(Activity.class).get()).onSuccess("tok1");
        assertEquals(Arrays.asList("all", "firetv", "us", "fr", "us-fr", "firetv-us", "firetv-fr", "firetv-us-fr"),
                new ArrayList<>(FirebaseMessaging.getInstance().topics));

        String body = runEnqueuedService();
        // A new token is sent with force=1, together with the device id.
        assertTrue(body, body.contains("token=tok1") && body.contains("device_id=" + Prefs.getDeviceId()) && body.contains("force=1"));
        // The token is stored only after the API answers, and that happens off the test thread, so
        // the main thread is polled for it.
        awaitMain(() -> "tok1".equals(Prefs.getString("fcm_token", null)));
        // On success, an app version number is stored and forcePushRegistration is reset to "0".
        assertEquals(15153, Prefs.getPreferences().getInt("appVersion", 0));
        assertEquals("0", Prefs.getString("forcePushRegistration", null));
    }

    @Test
    public void refusedRegistrationKeepsEarlierToken() throws Exception {
        Prefs.putString("fcm_token", "old");
        // The answer is an error object with code 403. The service logs a DataRequestException and
        // keeps the earlier token.
        server.enqueue(new MockResponse().setBody("{\"error\":{\"code\":403,\"message\":\"denied\"}}"));
        UpdateFCMTokenService.enqueue(App.instance, "new");
        assertTrue(runEnqueuedService().contains("token=new"));
        awaitMain(() -> errors.contains("DataRequestException"));
        assertEquals("old", Prefs.getString("fcm_token", null));
    }

    @Test
    public void registerDeviceSendsStoredTokenOnlyOnceStartedAndAllowed() throws Exception {
        App.instance.reloadConfiguration();
        GoogleNotificationManager manager = (GoogleNotificationManager) App.instance.services.notificationManager;
        Prefs.putString("fcm_token", "tok2");
        Prefs.putString("forcePushRegistration", "0");
        // This first call sends nothing, which the request count of 1 below proves.
        manager.registerDevice();
        // registrationPending is cleared by hand, so the next two calls only test the notification
        // setting.
        manager.registrationPending = false;
        android.app.NotificationManager system = App.instance.getSystemService(android.app.NotificationManager.class);
        shadowOf(system).setNotificationsEnabled(false);
        // With notifications turned off, this call sends nothing either.
        manager.registerDevice();
        shadowOf(system).setNotificationsEnabled(true);

        // "[]" is not a success answer, so after the request the manager logs the error awaited
        // below.
        server.enqueue(new MockResponse().setBody("[]"));
        manager.registerDevice();
        String body = server.takeRequest(5, SECONDS).getBody().readUtf8();
        assertEquals(1, server.getRequestCount());
        // force=0 comes from the stored forcePushRegistration flag.
        assertTrue(body, body.contains("token=tok2") && body.contains("force=0"));
        awaitMain(() -> errors.contains("push registration failed, the server didn't return success response"));
    }
}
