package app.core.cast;

import com.connectsdk.device.ConnectableDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * The channel to the app's receiver on the connected TV: commands go out as "scheme://command"
 * messages, and the receiver's state answers come back to the listeners.
 */
public class RemoteController {

    /**
     * Kept weakly, once each: a screen that adds itself at every resume is held once and goes
     * with the screen.
     */
    public final Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * The connected TV; null when none is.
     */
    public ConnectableDevice device;
    /**
     * The receiver on the TV is up and takes commands.
     */
    public boolean ready;

    public boolean isConnected() {
        return device != null;
    }

    public boolean isReady() {
        return isConnected() && ready;
    }

    /**
     * Media goes to the app's receiver, rather than through the TV's media player, while it is
     * ready.
     */
    public boolean isCasting() {
        return isReady();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void sendCommand(String message) {
        device.sendMessage(message);
    }

    /**
     * A message from the receiver: its state as JSON, which every listener gets.
     */
    public void onMessage(String message) {
        try {
            JSONObject state = new JSONObject(message);
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.setRemoteContent(state);
            }
        } catch (JSONException e) {
            Timber.e(e, "Bad message from the receiver");
        }
    }

    /**
     * Hears the connection to the TV, and the receiver's state.
     */
    public interface Listener {
        void showRightButton();

        void hideRightButton();

        void hideRightButtonOnDisconnect();

        /**
         * The receiver's answer to "state://retrieve".
         */
        default void setRemoteContent(JSONObject state) {
        }
    }
}
