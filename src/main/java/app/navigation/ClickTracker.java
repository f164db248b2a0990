package app.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.codes.app.App;
import com.codes.entity.CODESContentObject;
import com.codes.entity.CODESObject;
import com.codes.entity.Video;
import com.codes.ui.CODESMainActivity;

import app.offering.OptionObserver;
import app.radio.nowplaying.TvRemoteFragment;
import timber.log.Timber;

/**
 * Navigation from links and clicks.
 */
public final class ClickTracker {

    public static final String EXTRA_SCREEN = "screen";
    public static final String EXTRA_CONTENT_ID = "content_id";
    public static final String EXTRA_START_POSITION = "start_position";
    /**
     * The video that the TV remote screen opens with.
     */
    public static final String PARAM_EPISODE = "param_episode";

    /**
     * The section to open once the user has logged in.
     */
    public static String pendingSection;
    /**
     * The content (or cue) to open once the user has logged in, or the app has started again.
     */
    public static CODESObject pendingContent;
    /**
     * Where (s) the next opened content starts.
     */
    public static int startPosition;

    private ClickTracker() {
    }

    /**
     * Opens url in the app that handles it, such as the browser for a web link; a link that no app
     * handles is logged and dropped. An internal "nav://name" link opens that section of the main
     * screen.
     */
    public static void openClickUrl(String url) {
        if (url.startsWith(OptionObserver.NAV_SCHEME)) {
            navigateTo(url.substring(OptionObserver.NAV_SCHEME.length()));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.instance.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w("No app opens %s", url);
        }
    }

    public static void showError(String message) {
        Toast.makeText(App.instance, message, Toast.LENGTH_LONG).show();
    }

    public static void setPendingSection(String section) {
        pendingSection = section;
    }

    public static void setPendingContent(CODESObject content) {
        pendingContent = content;
    }

    public static void setStartPosition(int position) {
        startPosition = position;
    }

    /**
     * Opens the app's screen of that name, such as "loginregister", on the main screen.
     */
    public static void navigateTo(String screen) {
        App.instance.startActivity(new Intent(App.instance, CODESMainActivity.class)
                .putExtra(EXTRA_SCREEN, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens content on the main screen, at the start position.
     */
    public static void openContent(CODESContentObject content) {
        // With a TV connected, a video opens on the TV remote screen.
        if (content instanceof Video && App.instance.services.remoteController().isConnected()) {
            App.instance.startActivity(new Intent(App.instance, CODESMainActivity.class)
                    .putExtra(PARAM_EPISODE, content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        App.instance.startActivity(new Intent(App.instance, CODESMainActivity.class)
                .putExtra(EXTRA_CONTENT_ID, content.getId()).putExtra(EXTRA_START_POSITION, startPosition)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the TV remote screen with video over activity's screen, in its back stack; nothing
     * without a video.
     */
    public static void openNowPlaying(FragmentActivity activity, Video video) {
        if (video == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(PARAM_EPISODE, video);
        TvRemoteFragment fragment = new TvRemoteFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * A link into the app itself ("nav://" or "local://"), not to the web or another app.
     */
    public static boolean isInternalLink(String url) {
        return url.startsWith("nav://") || url.startsWith("local://");
    }
}
