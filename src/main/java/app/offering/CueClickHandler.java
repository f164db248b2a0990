/*
 * Handles a click on a clickable cue. When the cue has a click URL, it records a "click" event,
 * may pause playback and notifies the cue. Links that are neither web nor internal then go to the
 * fragment's active content. Web URLs fire VAST click-through tracking and an ad-measurement
 * click, then open from the fragment's activity.
 */
package app.offering;

import android.webkit.URLUtil;

import com.codes.app.App;
import com.codes.entity.VAST;

import app.analytics.AdMeasurementTracker;
import app.cue.ClickableCue;
import common.AppFlags;
import app.navigation.ClickTracker;
import app.player.PlayerController;
import app.ui.ImageUtils;
import com.iab.omid.library.codes.adsession.media.InteractionType;
import com.iab.omid.library.codes.adsession.media.MediaEvents;

import java.util.function.Consumer;

import java.util.ArrayList;

import timber.log.Timber;

public final class CueClickHandler implements Consumer {
    public final CueFragment fragment;

    public CueClickHandler(CueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        CueFragment fragment = this.fragment;
        // Any argument that is not a ClickableCue fails here with a ClassCastException.
        ClickableCue cue = (ClickableCue) obj;
        String urlPass = cue.getClickUrl();
        // A cue without a click URL makes the click a no-op: no tracking, no pause and no
        // onClicked callback.
        if (urlPass != null) {
            cue.trackEvent("click");
            if (cue.getPlayer().isPlaying()) {
                // Playback is paused only when the cue's player is playing and the flag is on.
                if (AppFlags.isEnabled()) {
                    ((PlayerController)App.instance.services.playerController()).pause();
                }
            }
            cue.onClicked();

            // Links that are neither web URLs nor internal links are handed to the fragment's content
            if (!URLUtil.isNetworkUrl(urlPass) && !ClickTracker.isInternalLink(urlPass)) {
                fragment.activeContent.ifPresent(ContentClickAction.INSTANCE);
            }

            // An internal link that is not a network URL skips both branches; onClicked is all it
            // gets here.
            if (URLUtil.isNetworkUrl(urlPass)) {
                VAST vast = cue.getPlayer().getVast();

                if (vast != null) {
                    ArrayList<String> clickThroughTracks = vast.mClickThroughURLs;
                    if (clickThroughTracks != null && clickThroughTracks.size() > 0) {
                        cue.getPlayer().sendTracking(vast.mClickThroughURLs, "Click");
                    }

                    AdMeasurementTracker tracker = (AdMeasurementTracker)App.instance.services.adMeasurementTracker();
                    // An IllegalStateException from the measurement call is swallowed so the URL
                    // below still opens.
                    try {
                        MediaEvents mediaEvents = tracker.mediaEvents;
                        if (mediaEvents != null) {
                            mediaEvents.adUserInteraction(InteractionType.CLICK);
                            Timber.d("Click");
                        }
                    } catch (IllegalStateException e) {}
                }

                // Reached for every web URL, with or without VAST data.
                ImageUtils.openUrl(fragment.getActivity(), urlPass);
            }
        }
    }
}
