package app.core.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.codes.app.App;
import com.codes.entity.Video;
import com.codes.entity.cues.Cue;
import com.codes.network.content.CueSetContent;
import com.codes.network.exception.DataRequestException;
import com.codes.ui.video.AdsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.request.ApiResult;
import app.playback.PlaybackSession;
import timber.log.Timber;

/**
 * The ad cues of the video now playing: fetches them, says when an ad break is due, and turns the
 * ads screen's result into the next step of playback.
 */
public class CastManager {

    /**
     * The request code of the ads screen.
     */
    public static final int REQUEST_ADS = 101;
    /**
     * notifyPosition's position when the video finished.
     */
    public static final long POSITION_FINISHED = -2L;

    /**
     * The screen that plays the video; it gets the cues and the ads screen's outcome.
     */
    public CastConnectionListener listener;
    /**
     * The cues of the video now playing; null until they are fetched.
     */
    public CueSetContent cues;
    /**
     * The ads on the ads screen now: the pre-roll, the post-roll, or others.
     */
    public List<Cue> showing;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * video is now playing, or nothing is (null); its cues are fetched for it.
     */
    public void setNowPlaying(Video video) {
        App.instance.services.getPlaybackManager().currentSession = video == null ? null : new PlaybackSession(video);
        cues = null;
        showing = null;
    }

    public void setListener(CastConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the cues of the video now playing. listener then gets the pre-roll ads through
     * onCuesReady, or onPreRollComplete when there are none.
     */
    public void requestCues(CastConnectionListener listener, boolean readyToPlay) {
        this.listener = listener;
        fetchCues(() -> {
            if (this.listener == null) {
                return;
            }
            if (cues.preRoll.isEmpty()) {
                this.listener.onPreRollComplete();
            } else {
                showing = cues.preRoll;
                this.listener.onCuesReady(readyToPlay, new ArrayList<>(cues.preRoll));
            }
        });
    }

    /**
     * Fetches the cues again, such as after a purchase; the listener gets the new pre-roll list.
     */
    public void refresh() {
        fetchCues(() -> {
            if (listener != null) {
                listener.onCueListUpdated(new ArrayList<>(cues.preRoll));
            }
        });
    }

    /**
     * Fetches the cues of the video now playing into cues, then runs then; a failure leaves no
     * cues.
     */
    public void fetchCues(Runnable then) {
        PlaybackSession session = App.instance.services.getPlaybackManager().getCurrentSession();
        String id = session == null ? null : session.getItem().getVideo().getId();
        App.instance.services.api.getMessages("get_cues", Collections.singletonMap("id", id), CueSetContent.class,
                (ApiResult<CueSetContent> result) -> {
                    try {
                        cues = result.getContent();
                    } catch (DataRequestException e) {
                        Timber.e(e, "No cues");
                        cues = new CueSetContent();
                    }
                    then.run();
                });
    }

    /**
     * The playback position (s). At POSITION_FINISHED the post-roll ads are due, or without a
     * post-roll the video is done; the listener hears so once the play-state change that reported
     * the end is handled.
     */
    public void notifyPosition(long position) {
        if (position == POSITION_FINISHED && listener != null) {
            List<Cue> postRoll = cues == null ? Collections.emptyList() : cues.postRoll;
            if (!postRoll.isEmpty()) {
                showing = postRoll;
            }
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (postRoll.isEmpty()) {
                    listener.onPlaybackFinished();
                } else {
                    listener.onCuesPending(new ArrayList<>(postRoll));
                }
            });
        }
    }

    /**
     * The ads screen's result: a clicked ad, the end of the pre-roll or post-roll, or of other
     * ads.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ADS || listener == null) {
            return;
        }
        List<Cue> shown = showing;
        showing = null;
        if (data != null && data.getStringExtra(AdsActivity.EXTRA_CLICK_URL) != null) {
            // A link that the cue click already opened is not opened again: the screen only closes.
            if (data.getBooleanExtra(AdsActivity.EXTRA_CLICK_OPENED, false)) {
                listener.onSessionEnded();
            } else {
                listener.onAdClicked(data);
            }
        } else if (cues != null && shown == cues.preRoll) {
            listener.onPreRollComplete();
        } else if (cues != null && shown == cues.postRoll) {
            listener.onPlaybackFinished();
        } else {
            listener.resumeIfPaused();
        }
    }

    /**
     * The screen that plays the now-playing video.
     */
    public interface CastConnectionListener {
        /**
         * The pre-roll ads, to be shown before the stream starts.
         */
        void onCuesReady(boolean isReadyToPlay, List<Cue> cues);

        /**
         * Ads due now, while the video plays or after it finished.
         */
        void onCuesPending(List<Cue> cues);

        void onCueListUpdated(List<Cue> cues);

        /**
         * An ad was clicked; intent carries its "click_url".
         */
        void onAdClicked(Intent intent);

        /**
         * The pre-roll is over, or there is none: the stream may start.
         */
        void onPreRollComplete();

        /**
         * Other ads are over: playback goes on.
         */
        void resumeIfPaused();

        /**
         * The post-roll is over: the video is done.
         */
        void onPlaybackFinished();

        /**
         * Playback ends here (the TV went, or an ad's link is open): the screen closes.
         */
        void onSessionEnded();
    }
}
