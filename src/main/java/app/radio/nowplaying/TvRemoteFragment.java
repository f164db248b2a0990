/*
 * Drives a remote "now playing" screen for a video played on a cast device or TV. There are two
 * paths. When the remote controller reports casting, the screen sends the video id, polls the
 * remote every second with "retrieve", and draws each JSON reply in setRemoteContent. Otherwise it
 * starts the stream through the shared CastPlayerController's media player, first going through
 * the ads screen when the episode has cues. isPlaying, castStarted, hasCueData and the progress
 * bar (max and progress in seconds) hold the shared state. onCreate must install a
 * CastPlayerController before onViewCreated casts the shared player to that type.
 */
package app.radio.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.codes.app.App;
import com.codes.entity.CODESContentObject;
import com.codes.entity.Video;
import com.codes.entity.cues.Cue;
import com.codes.ui.video.AdsActivity;
import com.codes.ui.video.VideoSuggestionActivity;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceSubscription;
import com.lightsoutsports.ott.R;

import app.analytics.AnalyticsTracker;
import app.ui.ImageUtils;
import app.core.playback.PlaybackHub;
import app.core.player.PlayerHolder;
import app.core.progress.PlaybackProgressTracker;
import app.core.remote.CastPlayerController;
import app.core.remote.MediaLaunchListener;
import app.core.remote.RemotePlayerCallback;
import app.core.data.CastManager;
import app.config.DismissableItem;
import app.navigation.ClickTracker;
import app.core.settings.CueSettings;
import app.util.UiUtils;
import app.core.video.DefaultVideoService;
import app.core.video.VideoService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TvRemoteFragment extends NowPlayingFragment implements RemotePlayerCallback, View.OnClickListener, CastManager.CastConnectionListener {
    /**
     * Used as the elapsed-seconds value in progress reports and the suggestion intent, and to
     * reset elapsedSeconds when casting begins.
     */
    public static final int DEFAULT_ELAPSED = 0;

    /**
     * Mirrors the play state from radio state callbacks and the remote's "is_playing" field. The
     * cue callbacks read it to choose between pausing (toggle) and stopping.
     */
    public boolean isPlaying;
    public boolean isReady = false;

    public Video video;
    public String sourceId;

    /**
     * Set from episode.hasCues() only on the local, non-casting path of setEpisode. In state 102
     * it sends the finished position to preferences instead of opening suggestions.
     */
    public boolean hasCueData = false;
    /**
     * Set only by onCuesPending after it pauses playback for ads. onResume toggles play back on
     * and clears it.
     */
    public Boolean playOnResume = false;

    /**
     * Cleared in onCreate and set by state 102. onPlaybackFinished uses it to choose between
     * completing the episode and restarting playback.
     */
    public boolean castStarted;
    /**
     * Assigned only when the device reports the "VolumeControl.Get" capability, so it stays null
     * otherwise.
     */
    public SeekBar volumeBar;

    public long lastUpdateTime = -1;

    @Override
    public void setImageResourceSafe(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }

        if (getActivity() != null && isAdded()) {
            imageView.setImageResource(resId);
            imageView.setOnClickListener(this);
            ImageUtils.applyIconStyle(imageView);
        }
    }

    public final boolean isLiveVideo() {
        // A null video counts as not live. Live or "linear" videos hide the progress container in
        // onViewCreated.
        return video == null ? false : video.isLive() || video.checkVideoType("linear");
    }

    /**
     * Reports the outgoing position before an episode change, with a fixed hls/h264 format and
     * DEFAULT_ELAPSED. Both calls read the progress bar, so its progress and max must already hold
     * the current values in seconds.
     */
    public final void reportPlaybackState() {
        ((DefaultVideoService) App.instance.services.videoService).reportProgress(video, progressBar.getProgress(), DEFAULT_ELAPSED, "hls", "h264");
        ((AnalyticsTracker) App.instance.services.analyticsTracker()).trackProgress(progressBar.getProgress(), progressBar.getMax());
    }

    @Override
    public void onPlaybackReset() {
        // -1 is sent only while attached, because preferences belongs to the attached screen.
        if (isAdded()) {
            preferences.notifyPosition(-1L);
        }
    }

    /**
     * State 100 (only with a video) and state 105 mark playing, show the pause icon and return.
     * States 101, 103 and 104 fall to the shared not-playing tail. Unknown states return with
     * nothing changed.
     */
    public void onRadioStateChanged(int state) {
        Timber.d("onRadioStateChanged: %s", state);

        switch (state) {
            case 100:
                if (video != null) {
                    isPlaying = true;
                    setImageResourceSafe(playButton, R.drawable.ic_pause);
                }
                return;
            case 101:
            case 103:
            case 104:
                break;
            // State 102 ends playback. It sets castStarted so a later onPlaybackFinished takes the
            // completion path.
            case 102:
                setImageResourceSafe(playButton, R.drawable.ic_play_arrow);
                castStarted = true;
                // With cues, only the finished position is sent and control continues to the
                // not-playing tail. The episode is not marked completed here.
                if (hasCueData) {
                    Integer cueMode = CueSettings.cueMode;
                    preferences.notifyPosition(CastManager.POSITION_FINISHED);
                    break;
                }
                // Without cues: mark completed using the bar's max (the duration in seconds), open
                // suggestions while attached, then save progress before the screen closes.
                PlaybackHub.instance.markCompleted((int) Math.ceil(progressBar.getMax()));
                if (isAdded()) {
                    // open suggestion screen
                    openVideoSuggestions();
                }
                saveProgress();
                closeNowPlaying();
                break;
            case 105:
                isPlaying = true;
                setImageResourceSafe(playButton, R.drawable.ic_pause);
                return;
            default:
                return;
        }
        // Shared tail for states 101, 103, 104 and both branches of 102.
        isPlaying = false;
        setImageResourceSafe(playButton, R.drawable.ic_play_arrow);
    }

    @Override
    public void onPlaybackFinished() {
        // After state 102 has been seen, this repeats its no-cue completion sequence. Before that,
        // a finish only restarts a player that is not playing.
        if (castStarted) {
            PlaybackHub.instance.markCompleted((int) Math.ceil(progressBar.getMax()));
            if (isAdded()) {
                // open suggestion screen
                openVideoSuggestions();
            }
            saveProgress();
            closeNowPlaying();
        } else if (!PlayerHolder.getPlayer().isPlaying()) {
            PlayerHolder.getPlayer().togglePlayPause();
        }
    }

    /**
     * Passes duration (bar max) and last watched (bar progress), both in seconds, with a fixed
     * hls/h264 format. Nothing starts when the fragment has no activity.
     */
    public final void openVideoSuggestions() {
        Timber.d("openVideoSuggestionScreen");
        Activity activity = getActivity();
        int launchFlags = VideoSuggestionActivity.launchFlags;
        if (activity != null) {
            activity.startActivity(new Intent(activity, VideoSuggestionActivity.class).putExtra("param_episode", video)
                    .putExtra("delivery_format", "hls").putExtra("video_encoding", "h264")
                    .putExtra("duration", progressBar.getMax())
                    .putExtra("last_watched", progressBar.getProgress())
                    .putExtra("elapsedTimeSeconds", DEFAULT_ELAPSED)
                    .putExtra("param_parent_id", (String) null));
        }
    }

    @Override
    public void onSessionEnded() {
        // close the expanded player
        closeNowPlaying();
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden controls keep their layout space. artistTv and
     * stationImage are left alone so they can still show loading or ad text.
     */
    public final void setContentVisibility(boolean isShowing) {
        int visibility = isShowing ? View.VISIBLE : View.INVISIBLE;
        if (playButton != null) {
            playButton.setVisibility(visibility);
        }
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
        if (currentTimeTv != null) {
            currentTimeTv.setVisibility(visibility);
        }
        if (totalTimeTv != null) {
            totalTimeTv.setVisibility(visibility);
        }
        if (songNameTv != null) {
            songNameTv.setVisibility(visibility);
        }
        if (albumTv != null) {
            albumTv.setVisibility(visibility);
        }
    }

    /**
     * Handles one state reply from the remote. An active "ad" hides the controls and shows a wait
     * message. An active "video" shows its thumbnail, name, parent name, time and play state.
     * Because the video block runs after the ad block, an active video wins if both are active.
     */
    public void setRemoteContent(JSONObject jsonObject) {
        Timber.d("setRemoteContent %s", jsonObject);


        try {
            //ad handling
            boolean isVideoOrAd = false;
            if (jsonObject.has("ad")) {
                // A value under "ad" that is not a JSONObject throws ClassCastException, which the
                // JSONException catch does not handle.
                JSONObject ad = (JSONObject) jsonObject.get("ad");
                if (ad.has("state")) {
                    if (ad.get("state") != null) {
                        if (ad.get("state").toString().equalsIgnoreCase("active")) {
                            setContentVisibility(false);
                            artistTv.setText(R.string.ad_playing_please_wait);
                            updateAlbumArt();
                            isVideoOrAd = true;
                        }
                    }
                }
            }

            //video handling
            if (jsonObject.has("video")) {
                JSONObject ad = (JSONObject) jsonObject.get("video");
                if (ad.has("state")) {
                    if (ad.get("state") != null) {
                        if (ad.get("state").toString().equalsIgnoreCase("active")) {
                            isVideoOrAd = true;
                            setContentVisibility(true);
                            // A missing "thumbnail_url", "name", "parent_name", "duration",
                            // "progress" or "is_playing" throws JSONException. The rest of the
                            // reply is then skipped, including the elapsedSeconds update.
                            String imageUrl = ad.get("thumbnail_url").toString();
                            imageLoader.loadImage(imageUrl, stationImage, R.drawable.placeholder_art_square);
                            if (stationImage.getLayoutParams() != null) {
                                int dimen = (int) getActivity().getResources().getDimension(R.dimen.radio_image_size);
                                stationImage.getLayoutParams().width = dimen;
                                // Example: a dimension of 320 px gives a height of (int)(320 *
                                // 0.5625) = 180.
                                stationImage.getLayoutParams().height = (int) (dimen * 0.5625);//16:9
                                stationImage.requestLayout();
                            }
                            songNameTv.setText(ad.getString("name"));
                            artistTv.setText(ad.getString("parent_name"));
                            songNameTv.setVisibility(View.VISIBLE);
                            albumTv.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            currentTimeTv.setVisibility(View.VISIBLE);
                            totalTimeTv.setVisibility(View.VISIBLE);
                            String duration = ad.get("duration").toString();
                            // The remote may report these non-numeric values. Duration then
                            // defaults to 7200 and progress to 0, so parseDouble gets a number;
                            // fractions of a second are dropped.
                            if (duration.equalsIgnoreCase("nan") || duration.equalsIgnoreCase("infinity") || duration.equalsIgnoreCase("false")) {
                                duration = "7200";
                            }
                            String progress = ad.get("progress").toString();
                            if (progress.equalsIgnoreCase("nan") || progress.equalsIgnoreCase("infinity") || progress.equalsIgnoreCase("false")) {
                                progress = "0";
                            }
                            // Example: duration "125.7" gives max 125, and progress "61.9" gives
                            // 61, shown through formatTime.
                            progressBar.setMax((int) Double.parseDouble(duration));

                            currentTimeTv.setText(formatTime((int) Double.parseDouble(progress)));
                            totalTimeTv.setText(formatTime((int) Double.parseDouble(duration)));
                            progressBar.setProgress((int) Double.parseDouble(progress));
                            // The value is compared as text, so both a JSON boolean true and the
                            // string "true" count as playing.
                            if (ad.get("is_playing").toString().equalsIgnoreCase("true")) {
                                setImageResourceSafe(playButton, R.drawable.ic_pause);
                                isPlaying = true;
                            } else {
                                setImageResourceSafe(playButton, R.drawable.ic_play_arrow);
                                isPlaying = false;
                            }
                        }
                    }
                }
            }

            // elapsedSeconds counts consecutive replies with no active ad or video. A reply with
            // content resets it to 0.
            if (isVideoOrAd) {
                elapsedSeconds = 0;
            } else {
                elapsedSeconds++;
                artistTv.setText(R.string.loading);
                updateAlbumArt();
                // give up after too many updates without content
                if (elapsedSeconds > 10) {
                    closeNowPlaying();
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only logged. The view keeps its last state and elapsedSeconds
            // is left unchanged.
            e.printStackTrace();
        }
    }

    // main thread handler used for polling the remote
    public final Handler handler = new Handler(Looper.getMainLooper());

    // polling runnable
    public final Runnable progressPoller = new Runnable() {
        // Reposts itself after each run, so it repeats until onDestroy removes it from the
        // handler. The main-looper handler means replies and views are used on the UI thread.
        @Override
        public void run() {
            // ask the remote to send state
            sendStateCommand("retrieve");

            // run again in 1s
            handler.postDelayed(progressPoller, 1000);
        }
    };

    /**
     * video is set before updateTitle and updateInfoUI because both read it. A null episode is
     * ignored. When casting, the id goes to the remote and polling starts. On the local path, an
     * episode with cues and no cast SSAI waits for the cue callbacks, and the stream then starts
     * from onCuesReady (DRM) or onPreRollComplete. Otherwise the stream starts at once.
     */
    public void setEpisode(Video episode, String sourceId) {
        Timber.d("setEpisode: %s", episode);
        if (episode != null) {
            video = episode;
            updateTitle();
            this.sourceId = sourceId;
            updateInfoUI(false);

            // first start it in the player
            PlayerHolder.setCurrentVideo(episode);

            VideoService videoService = App.instance.services.videoService;
            if (videoService != null) {
                ((DefaultVideoService) videoService).onVideoStarted(episode);
            }

            if (App.instance.services.remoteController().isCasting()) {
                elapsedSeconds = DEFAULT_ELAPSED;
                // PlayerHolder's current video was set to episode just above, so this sends the
                // episode's id.
                sendVideoCommand(PlayerHolder.getCurrentVideo().getId());
                // start the ui refresh timer now we are playing on the cast device
                handler.post(progressPoller);
            } else {
                hasCueData = episode.hasCues();
                if (hasCueData) {
                    Integer cueMode = CueSettings.cueMode;
                    if (!episode.getCastSsaiEnabled()) {
                        // get cue points
                        preferences.requestCues(this, true);
                        // Returns without starting the stream. A cue callback or the ads screen
                        // result must start it later.
                        return;
                    }
                }
                startStream(episode);
            }
        }
    }

    @Override
    public void onCuesReady(boolean isReadyToPlay, List<Cue> list) {
        // DRM videos skip the ads screen and stream at once. Otherwise playback is paused if
        // playing, or stopped, before the ads screen opens.
        if (video != null && video.getDrmEnabled()) {
            startStream(video);
            return;
        }
        if (isPlaying) {
            PlayerHolder.getPlayer().togglePlayPause();
        } else {
            PlayerHolder.getPlayer().stop();
        }
        openAdsScreen(list);
    }

    @Override
    public void onCueListUpdated(List<Cue> list) {
        openAdsScreen(list);
    }

    @Override
    public void onCuesPending(List<Cue> list) {
        // Same as onCuesReady for non-DRM videos, but records playOnResume so that returning from
        // the ads screen resumes play.
        if (isPlaying) {
            playOnResume = true;
            PlayerHolder.getPlayer().togglePlayPause();
        } else {
            PlayerHolder.getPlayer().stop();
        }
        openAdsScreen(list);
    }

    @Override
    public void onAdClicked(Intent intent) {
        // Opens the ad's click URL and then closes the player screen.
        ClickTracker.openClickUrl(intent.getStringExtra("click_url"));
        closeNowPlaying();
    }

    @Override
    public void onPreRollComplete() {
        Timber.d("adsDidCompletePreRoll");
        // The ads have finished, so the stream of the current video starts now.
        startStream(video);
    }

    @Override
    public void resumeIfPaused() {
        if (!isPlaying) {
            PlayerHolder.getPlayer().togglePlayPause();
        }
    }

    /**
     * The result comes back through onActivityResult with CastManager.REQUEST_ADS and is passed to
     * preferences. The list is cast to ArrayList for the extra, so callers must pass an ArrayList
     * or null. Episode extras are added only when a video is set.
     */
    public final void openAdsScreen(List<Cue> adsList) {
        Video episode = video;
        int launchFlags = AdsActivity.launchFlags;
        if (getContext() != null) {
            Context context = getContext();
            Intent intent = null;
            if (context != null) {
                intent = new Intent(context, AdsActivity.class);
                intent.putExtra("isFromGame", false);
                intent.putExtra("param_list_ads", (ArrayList) adsList);
                if (episode != null) {
                    intent.putExtra("content", episode);
                    intent.putExtra("id", episode.getId());
                    intent.putExtra("format", episode.getFormat());
                    intent.putExtra("category", episode.getCategory());
                }
            }
            startActivityForResult(intent, CastManager.REQUEST_ADS);
        }
    }

    /**
     * Album art uses the widescreen thumbnail unless it is empty, then the plain thumbnail. The
     * cast URL is preferred, with the playback URL as fallback. The MIME type is chosen by
     * substring: "clip.mp4" gives video/mp4, "song.mp3" gives audio/mp3, and anything else is
     * treated as HLS.
     */
    public final void startStream(Video video) {
        String placeholder = video.getThumbnailUrl();
        String albumArtUrl = TextUtils.isEmpty(video.getWidescreenThumbnailUrl()) ? placeholder : video.getWidescreenThumbnailUrl();

        String streamUrl = video.getPlaybackUrl();
        String videoPath = video.getCastUrl();
        // Covers both a null and an empty cast URL. videoPath can still be null or empty if the
        // playback URL is too.
        if (videoPath == null || videoPath.length() <= 0) videoPath = streamUrl;

        String mimeType = "application/x-mpegurl";
        if (videoPath != null && videoPath.contains(".mp4")) {
            //if stream is mp4
            mimeType = "video/mp4";
        } else if (videoPath != null && videoPath.contains(".mp3")) {
            //if stream is mp3
            mimeType = "audio/mp3";
        }

        if (videoPath != null) {
            CastPlayerController playerController = (CastPlayerController) PlayerHolder.getPlayer();
            String name = video.getName();
            String description = video.getDescription();
            // Reached only when both URLs are empty strings. A null path skips this block
            // entirely.
            if (videoPath.length() == 0) {
                Timber.e("Can't start stream - bad videoPath");
            } else {
                // Set before launching so the controller reports this launch's events back to this
                // fragment.
                playerController.listener = this;
                Timber.d("startStream %s", videoPath);
                // replace the previous play state listener
                ServiceSubscription<MediaControl.PlayStateListener> subscription = playerController.playStateSubscription;
                // Detaches the controller's previous play-state listener from its old subscription
                // before a new media launch.
                if (subscription != null) {
                    subscription.removeListener(playerController.playStateListener);
                }
                // getMediaPlayer returns an Optional. An absent player only logs an error and the
                // stream is not started.
                MediaPlayer player = (MediaPlayer) playerController.device.getMediaPlayer().orElse(null);
                if (player == null) {
                    Timber.e("Cant' start stream");
                } else {
                    // Uses the Connect SDK playMedia overload. The false argument turns off
                    // looping, and MediaLaunchListener hands the launch result to the controller.
                    player.playMedia(videoPath, mimeType, name, description, albumArtUrl, false, new MediaLaunchListener(playerController));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards every result, including the ads screen's REQUEST_ADS, to preferences.
        preferences.onActivityResult(requestCode, resultCode, intent);
    }

    public final void saveProgress() {
        // Converts the bar's seconds to milliseconds, for example 90 becomes 90000.
        PlaybackProgressTracker.saveProgress(video, progressBar.getProgress() * 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_tv_remote, container, false);
    }

    /**
     * The justStarted argument is not read. While casting, or with no video, it shows a loading
     * placeholder until data arrives. Locally it fills the view from the video and starts the
     * elapsed time at 0.
     */
    public void updateInfoUI(boolean justStarted) {
        Timber.d("updateInfoUI");

        if (getActivity() == null) {
            return;
        }

        if (App.instance.services.remoteController().isCasting()) {
            setContentVisibility(false);
            artistTv.setText(R.string.loading);
            updateAlbumArt();
        } else if (video != null) {
            setContentVisibility(true);
            String placeholder = video.getThumbnailUrl();
            String albumArtUrl = TextUtils.isEmpty(video.getWidescreenThumbnailUrl()) ? placeholder : video.getWidescreenThumbnailUrl();
            imageLoader.loadImage(albumArtUrl, stationImage, R.drawable.placeholder_art_square);
            if (stationImage.getLayoutParams() != null) {
                int dimen = (int) getActivity().getResources().getDimension(R.dimen.radio_image_size);
                stationImage.getLayoutParams().width = dimen;
                stationImage.getLayoutParams().height = (int) (dimen * 0.5625);//16:9
                stationImage.requestLayout();
            }
            songNameTv.setText(video.getName());
            artistTv.setText(video.getParentName());
            songNameTv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            currentTimeTv.setVisibility(View.VISIBLE);
            totalTimeTv.setVisibility(View.VISIBLE);
            // The duration string is parsed as a double and truncated, so "1800.5" becomes 1800. A
            // null duration becomes 0.
            int totalDuration = video.getDuration() == null ? 0 : (int) Double.parseDouble(video.getDuration());
            // A zero duration would give the bar no range, so the max falls back to 100. The total
            // label still shows formatTime(0).
            progressBar.setMax(totalDuration != 0 ? totalDuration : 100);
            int elapsedDuration = 0;
            currentTimeTv.setText(formatTime(elapsedDuration));
            totalTimeTv.setText(formatTime(totalDuration));
            progressBar.setProgress((int) elapsedDuration);
        } else {
            setContentVisibility(false);
            artistTv.setText(R.string.loading);
            updateAlbumArt();
        }
    }

    public final void updateTitle() {
        CODESContentObject content = video;
        if (content != null) {
            Timber.d("updateTitle %s", content.getName());
            // Stores the name in the inherited title. It is bound now only if the view already
            // exists.
            title = video.getName();
            View view = getView();
            if (view != null) {
                bindTitle(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button first tries a remote command. The local action runs only when
        // sendStateCommand returns false.
        switch (v.getId()) {
            case R.id.ui_media_controller_rewind:
                // get to start of video
                if (!sendStateCommand("rewind")) {
                    ((CastPlayerController) PlayerHolder.getPlayer()).seek(0);
                }
                return;

            case R.id.ui_media_controller_forward:
                // go to next episode
                if (!sendStateCommand("next")) {
                    Timber.d("loadNextEpisode");
                    // With no video there is no next episode to load, so nothing happens.
                    if (video == null) {
                        return;
                    }
                    // The hub is reset and progress saved and reported before loading, so the
                    // outgoing episode's values are recorded. EpisodeLoadCallback receives the
                    // loaded episode.
                    PlaybackHub.instance.reset();
                    saveProgress();
                    reportPlaybackState();
                    UiUtils.showToast(getContext(), R.string.toast_next_episode);
                    ((DefaultVideoService) App.instance.services.videoService).loadNextEpisode(video, String.valueOf(progressBar.getProgress()), "hls", "h264", new EpisodeLoadCallback(this));
                    ((AnalyticsTracker) App.instance.services.analyticsTracker()).trackEvent(R.string.event_selected_next_video);
                }
                return;

            case R.id.ui_media_controller_backward:
                // go to previous episode
                if (!sendStateCommand("previous")) {
                    Timber.d("loadPreviousEpisode");
                    PlaybackHub.instance.reset();
                    saveProgress();
                    reportPlaybackState();
                    UiUtils.showToast(getContext(), R.string.toast_previous_episode);
                    ((DefaultVideoService) App.instance.services.videoService).loadPreviousEpisode(video, String.valueOf(progressBar.getProgress()), "hls", "h264", new EpisodeLoadCallback(this));
                    ((AnalyticsTracker) App.instance.services.analyticsTracker()).trackEvent(R.string.event_selected_previous_video);
                }
                return;

            case R.id.radio_play_btn:
                // The play button leaves the switch and runs the play/pause step below. The other
                // buttons return inside their cases.
                break;

            default:
                return;
        }
        // Play/pause step for the play button. It toggles only when there is a video or something
        // is already playing.
        if (!sendStateCommand("playpause") && (video != null || isPlaying)) {
            PlayerHolder.getPlayer().togglePlayPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers as the cast connection listener and makes sure the shared player is a
        // CastPlayerController. Any other player is released first and then replaced. Later code
        // in this class casts the shared player to that type without checking.
        super.onCreate(savedInstanceState);

        castStarted = false;
        App.instance.services.castManager().setListener(this);

        // get the player (cast, etc)
        if (PlayerHolder.getPlayer() == null) {
            PlayerHolder.setPlayer(new CastPlayerController());
        } else if (!(PlayerHolder.getPlayer() instanceof CastPlayerController)) {
            PlayerHolder.getPlayer().release(true);

            PlayerHolder.setPlayer(new CastPlayerController());
        }

    }

    @Override
    public void onDestroy() {
        // Stops the poller and unregisters the cast listener. The controller's listener is cleared
        // only if it still points here, so a newer screen's listener is kept.
        super.onDestroy();

        handler.removeCallbacks(progressPoller);
        App.instance.services.castManager().setListener(null);
        if (PlayerHolder.getPlayer() instanceof CastPlayerController && ((CastPlayerController) PlayerHolder.getPlayer()).listener == this) {
            ((CastPlayerController) PlayerHolder.getPlayer()).listener = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The volume bar runs from 0 to 100 and starts at 50 rather than reading the device
        // volume. The episode comes either from the "param_episode" argument or from the player's
        // current video. The progress container's visibility is set after that, because
        // isLiveVideo reads video.
        super.onViewCreated(view, savedInstanceState);

        // become seek bar progress listener
        ((SeekBar) progressBar).setOnSeekBarChangeListener(new ProgressSeekListener(this));
        if (getView() != null) {
            CastPlayerController playerController = (CastPlayerController) PlayerHolder.getPlayer();
            if (playerController.device.hasCapability("VolumeControl.Get")) {
                volumeBar = getView().findViewById(R.id.volume_progress_bar);
                volumeBar.setMax(100);
                volumeBar.setProgress(50);
                volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
            } else {
                getView().findViewById(R.id.volume_container).setVisibility(View.INVISIBLE);
            }
        }

        if (getArguments() != null && getArguments().containsKey("param_episode")) {
            Video selectedVideo = (Video) getArguments().getSerializable("param_episode");
            // A null sourceId is passed here. setEpisode ignores a null episode.
            setEpisode(selectedVideo, null);
        } else if (PlayerHolder.getCurrentVideo() != null) {
            // reopen the current episode
            Timber.d("reopenEpisode");
            // Reopening: while casting, the id is resent and polling restarts. Otherwise the
            // existing controller is pointed back at this fragment and reconnected.
            video = PlayerHolder.getCurrentVideo();
            updateTitle();
            updateInfoUI(false);

            if (App.instance.services.remoteController().isCasting()) {
                Timber.d("playing on tv");
                elapsedSeconds = DEFAULT_ELAPSED;
                sendVideoCommand(PlayerHolder.getCurrentVideo().getId());
                // start the ui refresh timer now we are playing on the cast device
                handler.post(progressPoller);
            } else {
                CastPlayerController playerController = (CastPlayerController) PlayerHolder.getPlayer();
                // just update the listening player
                Timber.d("reconnectToStream ");
                playerController.listener = this;
                playerController.reconnect();
            }
        }

        // bind the buttons
        Stream.of(R.id.ui_media_controller_rewind,
                R.id.ui_media_controller_backward,
                R.id.ui_media_controller_forward)
                .map(new RemoteViewHolder(view))
                .forEach(new RemoteClickHandler(this));

        //Hide the progress for live streams
        view.findViewById(R.id.radio_progress_container).setVisibility(isLiveVideo() ? View.GONE : View.VISIBLE);

        // if the hidden flag is set, hide the player
        if (getArguments() != null && getArguments().getBoolean("param_hidden", false)) {
            // Applied last, after the episode and the buttons are set up.
            hideFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when onCuesPending paused playback and a video and player exist. The flag
        // is cleared in every case.
        if (playOnResume && this.video != null && PlayerHolder.getPlayer() != null) {
            PlayerHolder.getPlayer().togglePlayPause();
        }
        playOnResume = false;
    }

    @Override
    public void setupContent() {
        // Toggles only when a video is set or something is already playing.
        if (video != null || isPlaying) {
            PlayerHolder.getPlayer().togglePlayPause();
        }
    }

    @Override
    public Drawable buildProgressDrawable(DismissableItem content) {
        // Builds the progress drawable from the item's progress and track colors.
        return UiUtils.createProgressDrawable(content.getProgressColor(), content.getTrackColor());
    }
}
