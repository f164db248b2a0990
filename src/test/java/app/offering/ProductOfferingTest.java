/*
 * Drives the product offering cue screen under Robolectric. Each test builds a cue from JSON,
 * hosts it in a CueHostFragment inside a bare FragmentActivity and clicks its buttons and dialogs.
 * It then checks the texts, the started intents, the tracker records and the stored permissions.
 * Static session, click and playback state is changed by tests and cleared in tearDown, and the
 * mock server's URL is stored as the API base before each test. The cue and login helpers are
 * public and static, so other tests reuse them.
 */
package app.offering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.codes.app.App;
import com.codes.entity.UserInfo;
import com.codes.entity.VAST;
import com.codes.entity.Video;
import com.codes.entity.cues.Cue;
import com.codes.network.content.InitialConfigurationContent;
import com.codes.ui.CODESMainActivity;
import com.codes.ui.SplashActivity;
import com.lightsoutsports.ott.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.analytics.TrackingSettings;
import app.api.request.ApiClient;
import app.billing.PermissionManager;
import app.config.DismissableItem;
import app.config.GsonProvider;
import app.core.playback.PlaybackHub;
import app.core.util.Prefs;
import app.navigation.ClickTracker;
import app.playback.PlaybackSession;
import app.screens.CueHostFragment;
import app.session.SessionManager;
import app.player.PlayerController;
import com.iab.omid.library.codes.adsession.media.InteractionType;
import com.iab.omid.library.codes.adsession.media.MediaEvents;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProductOfferingTest {

    public ActivityController<FragmentActivity> controller;
    public FragmentActivity activity;
    public CueHostFragment host;
    /**
     * The API: a purchase refreshes the cues.
     */
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The server's URL is stored as the API base before any screen that sends requests is
        // opened.
        Prefs.putString(ApiClient.BASE_URL_KEY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // These are static fields, so clearing them keeps one test's login, pending click or
        // free-to-play flag from changing the next test.
        SessionManager.user = null;
        ClickTracker.pendingContent = null;
        ClickTracker.pendingSection = null;
        PlaybackHub.instance.freeToPlay = false;
    }

    /**
     * A product offering cue: one product (purchaseType, price), two option links, featured video.
     */
    public static Cue cue(String featuredText, String purchaseType, String price, String clickUrl) {
        // Parses with the app's own Gson, so the cue is built the same way an API answer would be.
        return GsonProvider.getGson().fromJson(cueJson(featuredText, purchaseType, price, clickUrl), Cue.class);
    }

    /**
     * clickUrl is written as a JSON null when it is null and as a quoted string otherwise. The
     * other three values are inserted unescaped, so they must not contain double quotes. The outer
     * product_offering package holds one product package, two options and one featured video, with
     * a cooldown of 90.
     */
    public static String cueJson(String featuredText, String purchaseType, String price, String clickUrl) {
        return String.format("{\"type\":\"cue\",\"cue_type\":\"product_offering\",\"id\":\"c1\",\"click_url\":%s,"
                + "\"packages\":[{\"type\":\"product_offering\",\"featuredText\":\"%s\",\"prompt\":\"Subscribe\",\"notice\":\"Cancel anytime\","
                + "\"terms\":\"Terms apply\",\"cooldown\":90,\"skip\":{\"enabled\":\"1\",\"prompt\":\"Not now\"},"
                + "\"options\":[{\"link\":\"local://cancel\",\"text\":\"Cancel\"},{\"link\":\"nav://loginregister\",\"text\":\"Log in\"}],"
                + "\"packages\":[{\"type\":\"product\",\"id\":\"p1\",\"name\":\"Monthly\",\"price\":\"%s\",\"purchase_type\":\"%s\","
                + "\"sku\":\"monthly\",\"reference_id\":\"r1\",\"permissions\":[\"premium\"]}],"
                + "\"featured\":[{\"type\":\"video\",\"id\":\"v1\",\"name\":\"Final\"}]}]}",
                clickUrl == null ? "null" : "\"" + clickUrl + "\"", featuredText, price, purchaseType);
    }

    /**
     * commitNow adds the host synchronously. Idling then lets the host place its offering fragment
     * in cue_container, and the cast expects that fragment to be a ProductOfferingFragment.
     */
    public ProductOfferingFragment open(Cue cue) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        host = CueHostFragment.newInstance(cue);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        idle();
        return (ProductOfferingFragment) host.getChildFragmentManager().findFragmentById(R.id.cue_container);
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work finishes before the
        // assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void logIn(boolean subscribed) {
        // A null user, as left by tearDown, is what the tests use as logged out.
        SessionManager.user = new UserInfo();
        SessionManager.user.hasActiveSubscription = subscribed;
    }

    public Intent nextStarted() {
        // Reads the application's queue of started activities. Each call takes the next intent,
        // and returns null once the queue is empty.
        return shadowOf(App.instance).getNextStartedActivity();
    }

    @Test
    public void offeringScreenIsFilledFromItsCueAndFollowsTheNextCue() {
        InitialConfigurationContent content = new InitialConfigurationContent();
        content.theme = new DismissableItem();
        // The theme's accent colour is expected to become the colour of the featured view's
        // terminator paint.
        content.theme.accentColor = 0xFF00AA00;
        App.instance.config.content = content;
        // With free to play on, the featured text gets a countdown prefix built from the cooldown
        // of 90 seconds, and a timestamp is stored.
        PlaybackHub.instance.freeToPlay = true;

        ProductOfferingFragment fragment = open(cue("All games<br />live", "subscription", "$4.99", null));

        String featured = fragment.featuredView.getText().toString();
        // 90 seconds shows as 1:30, and the pattern accepts 1:20 to 1:39 in case the clock moves.
        // The <br /> in the featured text becomes a line break.
        assertTrue(featured, featured.matches("Play in 1:[23]\\d\n\nAll games\nlive"));
        assertEquals(0xFF00AA00, fragment.featuredView.terminatorPaint.getColor());
        // A product button shows the name, two spaces, then the price.
        assertEquals("Monthly  $4.99", ((Button) fragment.productsLayout.getChildAt(0)).getText().toString());
        assertEquals(2, fragment.optionsLayout.getChildCount());
        assertEquals("Cancel anytime", fragment.noticeView.getText().toString());
        assertEquals("Terms apply", fragment.termsView.getText().toString());
        assertEquals("Subscribe", fragment.actionButton.getText().toString());
        assertEquals("Not now", fragment.skipButton.getText().toString());
        assertTrue(Prefs.getFreeToPlayTimestamp() > 0);

        Cue next = cue("Next game", "subscription", "$4.99", null);
        // Showing another cue on the same host must update the existing fragment, since the old
        // fragment reference is asserted against below.
        host.showCue(next);
        idle();
        assertEquals(next, fragment.currentCue);
        assertTrue(fragment.featuredView.getText().toString().endsWith("\n\nNext game"));

        fragment.optionsLayout.getChildAt(1).performClick();
        assertEquals("loginregister", nextStarted().getStringExtra(ClickTracker.EXTRA_SCREEN));
    }

    @Test
    public void purchaseAsksForAProductAndSendsALoggedOutUserToLogin() {
        Cue cue = cue("Watch", "subscription", "$4.99", null);
        ProductOfferingFragment fragment = open(cue);

        // With no product selected, the action only shows a dialog asking for one.
        fragment.actionButton.performClick();
        assertEquals(App.instance.getString(R.string.product_select),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once a product is picked, a logged-out user is sent to login, and the cue is kept as
        // pending content.
        fragment.productsLayout.getChildAt(0).performClick();
        fragment.actionButton.performClick();
        assertEquals(cue, ClickTracker.pendingContent);
        assertEquals("loginregister", nextStarted().getStringExtra(ClickTracker.EXTRA_SCREEN));
    }

    @Test
    public void confirmDialogCancelsOrBuysAndTheUnpaidStoreAnswerReachesTheHost() {
        // Logged in without a subscription, so the action goes through the confirm dialog.
        logIn(false);
        ProductOfferingFragment fragment = open(cue("Watch", "subscription", "$4.99", null));
        fragment.productsLayout.getChildAt(0).performClick();

        fragment.actionButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("$4.99", shadowOf(dialog).getMessage().toString());
        // The action button stays disabled while the dialog is open. Both the negative button and
        // cancelling the dialog enable it again, and only the negative button is checked for the
        // cancelled event.
        assertFalse(fragment.actionButton.isEnabled());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(fragment.actionButton.isEnabled());
        assertTrue(App.instance.services.analyticsTracker().events.contains("product_offering_cancelled"));
        fragment.actionButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(fragment.actionButton.isEnabled());

        fragment.actionButton.performClick();
        // By default the store answers unpaid. The user then gets the unpaid toast, the host is
        // removed and no revenue is recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(App.instance.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isAdded());
        assertTrue(App.instance.services.revenueTracker().purchases.isEmpty());
    }

    @Test
    public void paidConsumableIsTrackedGrantedAndOpensTheFeaturedContent() {
        logIn(false);
        // Makes the store answer paid, so the purchase completes.
        App.instance.services.purchaseService().store.setAnswersPaidForTest(true);
        ProductOfferingFragment fragment = open(cue("Watch", "consumable", "€9.99", null));
        fragment.productsLayout.getChildAt(0).performClick();
        fragment.actionButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(App.instance.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isAdded());
        // The price "€9.99" is recorded as amount 9.99 and currency eur, followed by the product
        // name and its reference id r1. Both the revenue tracker and the conversion tracker get
        // the same line.
        assertEquals("purchase 9.99 eur Monthly null r1 null", App.instance.services.revenueTracker().purchases.get(0));
        assertEquals("purchase 9.99 eur Monthly null r1 null", App.instance.services.conversionTracker().purchases.get(0));
        // The product's permissions list is granted, and the featured video v1 is opened
        // afterwards.
        assertTrue(App.instance.services.permissionManager().granted.contains("premium"));
        assertEquals("v1", nextStarted().getStringExtra(ClickTracker.EXTRA_CONTENT_ID));
    }

    @Test
    public void subscriberCompletesAtOnceAndRestartsFromTheSplash() {
        // An active subscription completes the purchase without any confirm dialog, and tracking
        // is opted out.
        logIn(true);
        Prefs.getPreferences().edit().putBoolean(TrackingSettings.OPTED_OUT_KEY, true).commit();
        ProductOfferingFragment fragment = open(cue("Watch", "subscription", "$4.99", null));
        fragment.productsLayout.getChildAt(0).performClick();
        fragment.actionButton.performClick();
        idle();

        assertTrue(App.instance.services.revenueTracker().purchases.isEmpty());
        // The product's permission is stored in preferences under PERMISSIONS_KEY, and the
        // featured video becomes the pending content.
        assertTrue(Prefs.getPreferences().getStringSet(PermissionManager.PERMISSIONS_KEY, null).contains("premium"));
        assertEquals("v1", ((Video) ClickTracker.pendingContent).getId());
        // The app restarts from the splash with FLAG_ACTIVITY_CLEAR_TASK, and the current activity
        // finishes.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());

        // After the restart, the main screen opens the pending content once.
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        // The splash's started intent opens the main screen, and recreate() checks that a
        // recreated screen does not open the pending content a second time.
        Robolectric.buildActivity(CODESMainActivity.class, nextStarted()).setup().recreate();
        assertEquals("v1", nextStarted().getStringExtra(ClickTracker.EXTRA_CONTENT_ID));
        // The queue must be empty after the single content intent, and the pending content is
        // cleared.
        assertNull(nextStarted());
        assertNull(ClickTracker.pendingContent);
    }

    @Test
    public void loginLinkOpensTheHiddenLoginSectionOnTheMainScreen() {
        // The login option's intent opens the main screen on the "Log in / Register" section.
        open(cue("Watch", "subscription", "$4.99", null)).optionsLayout.getChildAt(1).performClick();
        CODESMainActivity main = Robolectric.buildActivity(CODESMainActivity.class, nextStarted()).setup().get();
        assertEquals("Log in / Register", main.sectionTitle.getText().toString());
        // A screen name that matches no section falls back to the Home section.
        main = Robolectric.buildActivity(CODESMainActivity.class, new Intent().putExtra(ClickTracker.EXTRA_SCREEN, "nowhere")).setup().get();
        assertEquals("Home", main.sectionTitle.getText().toString());
    }

    @Test
    public void webLinkCueClickSendsTrackersMeasuresAndOpensTheUrl() throws Exception {
        // The cue's click_url is a landing page on the mock server, so it counts as a web link.
        String landing = server.url("/landing").toString();
        ProductOfferingFragment fragment = open(cue("Watch", "subscription", "$4.99", landing));
        // the VAST ad that the ad player plays
        PlayerController player = App.instance.services.playerController();
        // The click-through URL points at the mock server, so the tracker hit can be read back
        // with takeRequest.
        player.vast = new VAST();
        player.vast.mClickThroughURLs = new ArrayList<>(Collections.singletonList(server.url("/click").toString()));
        App.instance.services.adMeasurementTracker().mediaEvents = new MediaEvents();

        // Clicking the fragment's root view handles the cue's click_url.
        fragment.requireView().performClick();

        // The tracker request is sent in the background, so it is awaited for up to five seconds.
        RecordedRequest tracker = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/click", tracker.getPath());
        assertEquals(Collections.singletonList(InteractionType.CLICK),
                App.instance.services.adMeasurementTracker().mediaEvents.interactions);
        // The landing URL is opened as the data of a started intent, and after idling the host is
        // removed.
        assertEquals(landing, shadowOf(activity).getNextStartedActivity().getDataString());
        idle();
        assertFalse(host.isAdded());
    }

    @Test
    public void otherLinkCueClickOpensTheContentUnderTheCueAlsoOnARecreatedScreen() {
        Video video = new Video();
        video.id = "under";
        // The session's video is the content that plays under the cue.
        App.instance.services.getPlaybackManager().currentSession = new PlaybackSession(video);
        open(cue("Watch", "subscription", "$4.99", "app://promo"));
        // Recreating the activity builds new fragment instances, so the host is looked up again in
        // the new activity.
        controller.recreate();
        host = (CueHostFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);

        host.getChildFragmentManager().findFragmentById(R.id.cue_container).requireView().performClick();

        // The click on the restored fragment opens the session's video, id "under".
        assertEquals("under", nextStarted().getStringExtra(ClickTracker.EXTRA_CONTENT_ID));
    }
}
