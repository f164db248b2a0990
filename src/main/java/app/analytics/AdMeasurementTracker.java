package app.analytics;

import com.iab.omid.library.codes.adsession.media.MediaEvents;

/**
 * Open Measurement of the ad being played: mediaEvents is the ad session's, null when no ad
 * session runs.
 */
public class AdMeasurementTracker {

    public MediaEvents mediaEvents;

    public void startSession() {
        mediaEvents = new MediaEvents();
    }
}
