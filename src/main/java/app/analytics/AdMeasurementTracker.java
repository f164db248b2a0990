package app.analytics;

import com.iab.omid.library.codes.adsession.media.MediaEvents;

/**
 * Open Measurement of the ad being played: mediaEvents is the ad session's, null when no ad
 * session runs. The video engine, which runs the ad sessions, is not part of this code.
 */
public class AdMeasurementTracker {

    public MediaEvents mediaEvents;
}
