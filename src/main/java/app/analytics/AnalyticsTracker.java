package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The app's analytics: records and logs the events it is given. The analytics services behind it
 * are not part of this code.
 */
public class AnalyticsTracker {

    public final Context context;
    public final List<String> events = new ArrayList<>();

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * The event named by the string resource.
     */
    public void trackEvent(int stringResId) {
        trackEvent(context.getString(stringResId));
    }

    /**
     * The position reached in the video: progress of max, in seconds.
     */
    public void trackProgress(int progress, int max) {
        trackEvent("progress " + progress + "/" + max);
    }

    public void trackEvent(String event) {
        events.add(event);
        Timber.i("Analytics event %s", event);
    }
}
