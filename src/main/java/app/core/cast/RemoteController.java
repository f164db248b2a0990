package app.core.cast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.codes.app.App;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.WebAppSession;
import com.connectsdk.service.sessions.WebAppSessionListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.config.RemoteConfig;
import app.core.data.CastManager;
import app.core.player.PlayerHolder;
import app.core.remote.CastPlayerController;
import timber.log.Timber;

/**
 * The connection to the TV that the user picked, and the channel to the app's receiver on it:
 * commands go out as "scheme://command" messages, and the receiver's state answers come back to
 * the listeners.
 */
public class RemoteController implements ConnectableDeviceListener, WebAppSessionListener {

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
    /**
     * The app's receiver on the TV; null until it is up.
     */
    public WebAppSession session;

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

    /**
     * A screen (a lifecycle owner) is dropped once it is destroyed, so that it hears nothing more.
     */
    public void addListener(Listener listener) {
        if (listeners.add(listener) && listener instanceof LifecycleOwner) {
            ((LifecycleOwner) listener).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listeners.remove(listener);
                }
            });
        }
    }

    public void sendCommand(String message) {
        session.sendMessage(message, null);
    }

    /**
     * The TV that the user picked in the Connect SDK's device picker: the controller connects to
     * it and hears when it is ready and when it goes. A TV connected before is left, with its
     * receiver: it hears no more commands, and its going no longer ends the session.
     */
    public void connect(ConnectableDevice device) {
        if (this.device != null && this.device != device) {
            this.device.removeListener(this);
            this.device.disconnect();
            session = null;
            ready = false;
        }
        device.addListener(this);
        device.connect();
    }

    /**
     * The TV is ready: the held cast player plays on it from now on. With cast enabled, the app's
     * receiver (the configured cast id) is launched on it, the controller is ready once it is up,
     * and the screens show the cast button; without, they hide it.
     */
    @Override
    public void onDeviceReady(ConnectableDevice device) {
        this.device = device;
        if (PlayerHolder.getPlayer() instanceof CastPlayerController) {
            ((CastPlayerController) PlayerHolder.getPlayer()).device = device;
        }
        RemoteConfig config = App.instance.config.remoteConfig;
        if (!config.isCastEnabled()) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.hideRightButton();
            }
            return;
        }
        device.getWebAppLauncher().launchWebApp(config.getGoogleCastID(), new WebAppSession.LaunchListener() {
            @Override
            public void onSuccess(WebAppSession launched) {
                session = launched;
                launched.setWebAppSessionListener(RemoteController.this);
                ready = true;
            }

            @Override
            public void onError(ServiceCommandError error) {
                Timber.w(error, "The receiver did not start");
            }
        });
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.showRightButton();
        }
    }

    /**
     * The TV went: the screens hide the cast button, and the cast session ends for the screen
     * that plays (the cue manager's listener).
     */
    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        device.removeListener(this);
        this.device = null;
        session = null;
        ready = false;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.hideRightButtonOnDisconnect();
        }
        CastManager.CastConnectionListener playing = App.instance.services.castManager().listener;
        if (playing != null) {
            playing.onSessionEnded();
        }
    }

    @Override
    public void onReceiveMessage(WebAppSession session, Object message) {
        onMessage(String.valueOf(message));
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
