/*
 * Checks the remote control screen that the main activity opens for a video while a TV is
 * connected. It covers what the screen shows, how it plays on the TV directly or through the app's
 * receiver, how ad cues run an ads screen for a result before, during and after the stream, and
 * when it closes. The dispatcher answers /cues with the cues field, .png paths with 404 and every
 * other path with a one-episode playlist. PlaybackHub, PlayerHolder, AppFlags and the session user
 * are static and are reset in tearDown.
 */
package app.radio.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.codes.app.App;
import com.codes.entity.Video;
import com.codes.ui.CODESMainActivity;
import com.codes.ui.video.AdsActivity;
import com.codes.ui.video.VideoSuggestionActivity;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl.PlayStateStatus;
import com.lightsoutsports.ott.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.TestSupport;
import app.api.request.ApiClient;
import app.core.cast.RemoteController;
import app.core.playback.PlaybackHub;
import app.core.player.PlayerHolder;
import app.core.util.Prefs;
import app.navigation.ClickTracker;
import app.offering.ProductOfferingFragment;
import app.offering.ProductOfferingTest;
import app.screens.CueHostFragment;
import app.session.SessionManager;
import common.AppFlags;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The TV remote screen, opened through the app's navigation on the main screen, with a stand-in
 * TV; the API (episodes, cues, artwork) is a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteFragmentTest {

    final MockWebServer server = new MockWebServer();
    /**
     * The TV that the user picks; the API's answer to a cue request.
     */
    ConnectableDevice device;
    /**
     * Read each time a request arrives, so a test can change it before the refresh that asks for
     * cues.
     */
    String cues = "{}";
    RemoteController remote;
    CODESMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cues")) {
                    return new MockResponse().setBody(cues);
                }
                // Artwork requests get 404. The playlist names Episode 2 with mediaid 43, which
                // the forward control loads as the next episode.
                return request.getPath().contains(".png") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("{\"playlist\": [{\"mediaid\": \"43\", \"title\": \"Episode 2\", \"file\": \"http://tv/ep2.m3u8\", \"duration\": 60}]}");
            }
        });
        server.start();
        Prefs.putString(ApiClient.BASE_URL_KEY, server.url("/").toString());
        App.instance.reloadConfiguration();
        // Enables casting with receiver id "app", which later shows up as the web app id of the TV
        // session.
        App.instance.config.remoteConfig.load(Map.of("cast_enabled", true, "google_cast_id", "app"));
        remote = App.instance.services.remoteController();
    }

    @After
    public void tearDown() throws Exception {
        // Clears static player, playback, flag and session state, then stops the server.
        PlayerHolder.setPlayer(null);
        PlayerHolder.setCurrentVideo(null);
        PlaybackHub.instance.reset();
        AppFlags.feedAdapter = true;
        SessionManager.user = null;
        server.shutdown();
    }

    static Video video(String... adBreaks) {
        // Id 42 gives the progress key progress_42. A duration of "125" seconds shows as "02 :
        // 05", and each ad break string is a position for an ad cue.
        Video video = new Video();
        video.id = "42";
        video.name = "Episode 1";
        video.parentName = "Show";
        video.duration = "125";
        video.streamUrl = "http://tv/ep1.m3u8";
        video.adBreaks = Arrays.asList(adBreaks);
        video.vastUrl = "http://ads/vast";
        return video;
    }

    /**
     * Connects a TV, with the app's receiver if receiverReady, and opens video.
     */
    void open(Video video, boolean receiverReady) {
        // A device with the web app launch capability can run the app's receiver; one with only
        // volume control is played on directly.
        device = receiverReady ? new ConnectableDevice("VolumeControl.Get", "WebAppLauncher.Launch")
                : new ConnectableDevice("VolumeControl.Get");
        remote.connect(device);
        // openContent starts the main activity through the app. The test builds that activity from
        // the queued intent and idles so the remote fragment is shown.
        ClickTracker.openContent(video);
        Intent next = shadowOf(App.instance).getNextStartedActivity();
        activity = Robolectric.buildActivity(CODESMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int icon() {
        // Returns the resource id that the play button's drawable was created from, so the tests
        // can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.radio_play_btn)).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    boolean closed() {
        // Idles first so pending fragment transactions run; an empty back stack means the remote
        // was popped.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    @Test
    public void navigationOpensTheRemoteWithTheVideo() throws Exception {
        Video video = video();
        video.widescreenThumbnailUrl = server.url("/wide.png").toString();
        open(video, false);

        // The single back stack entry is the remote fragment.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Episode 1", text(R.id.tvTitle));
        assertEquals("Episode 1", text(R.id.radio_song_name));
        assertEquals("Show", text(R.id.radio_song_artist));
        // 125 seconds is 2 minutes and 5 seconds, which shows as "02 : 05", and the seek bar's max
        // is 125.
        assertEquals("00 : 00", text(R.id.radio_progress_time));
        assertEquals("02 : 05", text(R.id.radio_total_time));
        assertEquals(125, ((SeekBar) activity.findViewById(R.id.radio_progress_bar)).getMax());
        assertEquals(R.drawable.ic_pause, icon());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivRight).getVisibility());
        // The wide thumbnail is requested from the server, even though it answers 404.
        assertEquals("/wide.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void playsOnTheDeviceUntilItFinishes() {
        Video video = video();
        // castUrl is sent in place of streamUrl, and its .mp4 ending gives the video/mp4 type.
        video.castUrl = "http://tv/ep1-cast.mp4";
        open(video, false);
        assertEquals("http://tv/ep1-cast.mp4", device.mediaUrl);
        assertEquals("video/mp4", device.mimeType);
        assertEquals("Episode 1", device.title);

        device.setPlayState(PlayStateStatus.Paused);
        assertEquals(R.drawable.ic_play_arrow, icon());

        ((SeekBar) activity.findViewById(R.id.radio_progress_bar)).setProgress(30);
        device.setPlayState(PlayStateStatus.Finished);
        // Finishing records the full 125 seconds as completed, opens the suggestion screen, closes
        // the remote and leaves the device Idle.
        assertEquals(125, PlaybackHub.instance.completedDuration);
        assertEquals(VideoSuggestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30000, Prefs.getPreferences().getInt("progress_42", -1));
        assertTrue(closed());
        assertEquals(PlayStateStatus.Idle, device.playState);
    }

    /**
     * Waits for the start of the ads screen that the remote opens.
     */
    ShadowActivity.IntentForResult adsStart() throws InterruptedException {
        // A one-slot array lets the polling lambda store the match. Other started activities are
        // skipped until an AdsActivity turns up, and the queue is cleared afterwards.
        ShadowActivity.IntentForResult[] ads = new ShadowActivity.IntentForResult[1];
        TestSupport.awaitMain(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(AdsActivity.class.getName())) {
                ads[0] = next;
            }
            return ads[0] != null;
        });
        shadowOf(activity).clearNextStartedActivities();
        return ads[0];
    }

    /**
     * Hands the ads screen the remote opened this result.
     */
    void finishAds(Intent result) throws InterruptedException {
        // Hands back RESULT_OK for the ads intent, then idles so the remote acts on it.
        shadowOf(activity).receiveResult(adsStart().intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cuesShowAdsAroundTheStream() throws Exception {
        // A break at "0" holds the stream back until the pre-roll ads screen returns.
        open(video("0", "125"), false);
        assertNull(device.mediaUrl);
        finishAds(null);
        assertEquals("http://tv/ep1.m3u8", device.mediaUrl);

        // While paused, a refresh shows the ads again, and returning from them sets the device
        // back to Playing.
        device.setPlayState(PlayStateStatus.Paused);
        App.instance.services.castManager().refresh();
        finishAds(null);
        assertEquals(PlayStateStatus.Playing, device.playState);

        // The break at "125" is a post-roll. Finishing leaves the remote open and the device Idle
        // until the ads return.
        device.setPlayState(PlayStateStatus.Finished);
        assertFalse(closed());
        assertEquals(PlayStateStatus.Idle, device.playState);
        // A click_url in the ads result is opened, and then the remote closes.
        finishAds(new Intent().putExtra("click_url", "http://ads/click"));
        assertEquals("http://ads/click", shadowOf(App.instance).getNextStartedActivity().getDataString());
        assertTrue(closed());
    }

    @Test
    public void aVideoWithoutPostRollEndsAtItsEnd() throws Exception {
        // With only a pre-roll, Finished closes the remote at once. The bar was never moved, so
        // the stored progress is 0.
        open(video("0"), false);
        finishAds(null);
        device.setPlayState(PlayStateStatus.Finished);
        assertTrue(closed());
        assertEquals(125, PlaybackHub.instance.completedDuration);
        assertEquals(VideoSuggestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Prefs.getPreferences().getInt("progress_42", -1));
    }

    @Test
    public void castingPollsTheReceiverAndShowsItsState() {
        open(video(), true);
        // A ready receiver is first sent the video and then a state request. One second of looper
        // time brings the next state request.
        assertEquals(Arrays.asList("video://42", "state://retrieve"), device.messages);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("state://retrieve", device.messages.get(2));

        // A duration of "NaN" sets the bar's max to 7200, and a progress of 30 shows as "00 : 30".
        String active = "{\"video\": {\"state\": \"active\", \"thumbnail_url\": null, \"name\": \"Live\", \"parent_name\": \"Channel\","
                + " \"duration\": \"NaN\", \"progress\": 30, \"is_playing\": true}}";
        device.receiverSends(active);
        assertEquals("Live", text(R.id.radio_song_name));
        assertEquals("Channel", text(R.id.radio_song_artist));
        assertEquals("00 : 30", text(R.id.radio_progress_time));
        assertEquals(7200, ((SeekBar) activity.findViewById(R.id.radio_progress_bar)).getMax());
        assertEquals(R.drawable.ic_pause, icon());
        // A numeric duration of 125.5 gives a max of 125.
        device.receiverSends(active.replace("\"NaN\"", "125.5"));
        assertEquals(125, ((SeekBar) activity.findViewById(R.id.radio_progress_bar)).getMax());

        // An active ad replaces the artist line with a waiting message.
        device.receiverSends("{\"ad\": {\"state\": \"active\"}}");
        assertEquals("Ad playing, please wait", text(R.id.radio_song_artist));
        // Ten empty state messages in a row do not close the remote.
        for (int i = 0; i < 10; i++) {
            device.receiverSends("{}");
        }
        assertFalse(closed());
        device.receiverSends("{\"video\": {\"state\": \"ended\"}}");
        assertTrue(device.messages.contains("state://close"));
        assertTrue(closed());
        // the closed screen hears the receiver no more
        device.receiverSends(active);
        assertTrue(remote.listeners.isEmpty());
    }

    @Test
    public void controlsGoToTheReadyReceiver() {
        open(video(), true);
        // Clears the messages sent during opening, so only the control messages are compared.
        device.messages.clear();
        click(R.id.ui_media_controller_rewind);
        click(R.id.ui_media_controller_forward);
        click(R.id.ui_media_controller_backward);
        click(R.id.radio_play_btn);
        // Each control is sent to the receiver as a state message instead of acting on the device
        // itself.
        assertEquals(Arrays.asList("state://rewind", "state://next", "state://previous", "state://playpause"), device.messages);
    }

    @Test
    public void controlsActOnTheDeviceWithoutReceiver() throws Exception {
        open(video(), false);
        SeekBar progress = activity.findViewById(R.id.radio_progress_bar);
        progress.setProgress(30);
        // The seek is applied when tracking stops. 30 seconds becomes position 30000 ms, and
        // rewind sets it to 0.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        assertEquals(30000, device.position);
        click(R.id.ui_media_controller_rewind);
        assertEquals(0, device.position);

        SeekBar volume = activity.findViewById(R.id.volume_progress_bar);
        volume.setProgress(30);
        // Volume 30 out of the bar's range is sent to the device as 0.3.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 30, true);
        assertEquals(0.3f, device.volume, 0.001f);

        // Forward loads the next playlist entry in the background, so the title is polled until it
        // shows Episode 2.
        click(R.id.ui_media_controller_forward);
        assertEquals("Loading the next episode", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayStateStatus.Playing, device.playState);
        TestSupport.awaitMain(() -> "Episode 2".equals(text(R.id.tvTitle)));
        assertEquals("http://tv/ep2.m3u8", device.mediaUrl);

        // The play button toggles between Paused and Playing. A long click stops the device and
        // closes the remote.
        click(R.id.radio_play_btn);
        assertEquals(PlayStateStatus.Paused, device.playState);
        click(R.id.radio_play_btn);
        activity.findViewById(R.id.radio_play_btn).performLongClick();
        assertEquals(PlayStateStatus.Idle, device.playState);
        assertTrue(closed());

        // after the release, a video with no stream shows that nothing plays
        Video none = video();
        // After the release, a video with no stream shows the play icon, since nothing plays.
        none.streamUrl = null;
        open(none, false);
        assertEquals(R.drawable.ic_play_arrow, icon());
    }

    @Test
    public void theCastButtonFollowsTheTvAndTheRemoteClosesWhenItGoes() {
        open(video(), true);
        assertEquals("app", device.webAppSession.webAppId);
        View cast = activity.findViewById(R.id.ivRight);
        // Hides the cast button by hand, so connect() is seen to show it again.
        cast.setVisibility(View.GONE);
        device.connect();
        assertEquals(View.VISIBLE, cast.getVisibility());

        // Losing the TV leaves the remote neither connected nor ready, hides the cast button and
        // closes the screen.
        device.disconnect();
        assertFalse(remote.isConnected() || remote.isReady());
        assertEquals(View.GONE, cast.getVisibility());
        assertTrue(closed());
    }

    @Test
    public void anotherTvPickedAfterTheReceiverPlaysTheNextVideoItself() {
        open(video(), true);
        ConnectableDevice first = device;
        // A long click releases the first TV and closes the remote.
        activity.findViewById(R.id.radio_play_btn).performLongClick();
        assertTrue(closed());
        Video next = video();
        next.id = "43";
        next.streamUrl = "http://tv/ep2.m3u8";
        open(next, false);
        assertEquals("http://tv/ep2.m3u8", device.mediaUrl);
        // The second device has no receiver and plays the stream itself, and the first TV never
        // gets the new video.
        assertFalse(first.messages.contains("video://43"));
    }

    @Test
    public void theTvLeftForAnotherGoesWithoutEndingTheNextVideo() {
        open(video(), false);
        ConnectableDevice first = device;
        Video next = video();
        next.streamUrl = "http://tv/ep2.m3u8";
        open(next, false);
        assertEquals("http://tv/ep2.m3u8", device.mediaUrl);
        // The first TV keeps its own stream while the second one plays.
        assertEquals("http://tv/ep1.m3u8", first.mediaUrl);

        // Disconnecting the earlier TV neither stops the current one nor closes the remote.
        first.disconnect();
        assertEquals(PlayStateStatus.Playing, device.playState);
        assertFalse(closed());
    }

    /**
     * The ads screen that the remote opened, made from its intent.
     */
    AdsActivity ads() throws InterruptedException {
        // Builds the real ads screen from the intent that the remote started.
        return Robolectric.buildActivity(AdsActivity.class, adsStart().intent).setup().get();
    }

    /**
     * Hands the finished ads screen's result to the remote.
     */
    void result(AdsActivity ads) {
        // The ads screen must have finished before its result code and intent are read.
        assertTrue(ads.isFinishing());
        shadowOf(activity).receiveResult(ads.getIntent(), shadowOf(ads).getResultCode(), shadowOf(ads).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAdsScreenShowsTheOfferingsOfTheCueAnswer() throws Exception {
        // Turns off the feed-adapter mode while the offerings are shown.
        AppFlags.feedAdapter = false;
        String landing = server.url("/landing").toString();
        // The pre-roll holds a plain ad cue and two offering cues, and the ads screen opens on the
        // first offering.
        cues = "{\"pre_roll\": [{\"type\": \"cue\", \"cue_type\": \"ad\"}, " + ProductOfferingTest.cueJson("First", "subscription", "$4.99", null)
                + ", " + ProductOfferingTest.cueJson("Second", "subscription", "$4.99", null) + "]}";
        ProductOfferingTest.logIn(false);
        open(video("0"), false);
        AdsActivity ads = ads();
        CueHostFragment host = ads.host;
        ProductOfferingFragment offering = (ProductOfferingFragment) host.getChildFragmentManager().findFragmentById(R.id.cue_container);
        assertEquals("First", offering.featuredView.getText().toString());
        offering.productsLayout.getChildAt(0).performClick();
        // An unpaid purchase moves the screen to the next offering and enables the action button
        // again.
        offering.actionButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(App.instance.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals("Second", offering.featuredView.getText().toString());
        assertTrue(offering.actionButton.isEnabled());
        // Skipping the last offering finishes the ads screen with RESULT_OK, and the stream then
        // starts.
        offering.skipButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ads).getResultCode());
        result(ads);
        assertEquals("http://tv/ep1.m3u8", device.mediaUrl);

        // a web link cue shown while the video plays
        cues = "{\"pre_roll\": [" + ProductOfferingTest.cueJson("Third", "subscription", "$4.99", landing) + "]}";
        App.instance.services.castManager().refresh();
        ads = ads();
        // in the feed-adapter mode a cue click pauses the video
        AppFlags.feedAdapter = true;
        ads.host.getChildFragmentManager().findFragmentById(R.id.cue_container).requireView().performClick();
        assertEquals(PlayStateStatus.Paused, device.playState);
        assertTrue(App.instance.services.analyticsTracker().events.contains("click"));
        // Returns the ads result, after which the remote closes.
        result(ads);
        assertTrue(closed());
        List<String> opened = new ArrayList<>();
        // Drains every intent the app started and counts how often the landing URL appears. It
        // must have been opened exactly once.
        for (Intent started; (started = shadowOf(App.instance).getNextStartedActivity()) != null; ) {
            opened.add(started.getDataString());
        }
        assertEquals(1, Collections.frequency(opened, landing));
    }

    @Test
    public void aCueWithoutOfferingShowsNoneAndItsInternalLinkOpensTheSection() throws Exception {
        AppFlags.feedAdapter = false;
        cues = "{\"pre_roll\": [" + ProductOfferingTest.cueJson("Season", "subscription", "$4.99", null)
                + ", {\"type\": \"cue\", \"cue_type\": \"product_offering\", \"click_url\": \"nav://account\", \"packages\": []}]}";
        open(video("0"), false);
        AdsActivity ads = ads();
        ProductOfferingFragment offering = (ProductOfferingFragment) ads.host.getChildFragmentManager().findFragmentById(R.id.cue_container);
        // Skipping moves from the first cue to the second one.
        offering.skipButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A cue without packages shows no products, no options and no featured text, and its
        // action button is blank.
        assertEquals(0, offering.productsLayout.getChildCount() + offering.optionsLayout.getChildCount());
        assertEquals(View.GONE, offering.featuredView.getVisibility());
        assertEquals("", offering.actionButton.getText().toString());

        // Clicking the cue's view handles its internal link. Once the ads result returns, the
        // remote closes and the main screen opens on the Account section.
        offering.requireView().performClick();
        result(ads);
        assertTrue(closed());
        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(CODESMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Account", Robolectric.buildActivity(CODESMainActivity.class, next).setup().get().sectionTitle.getText().toString());
    }
}
