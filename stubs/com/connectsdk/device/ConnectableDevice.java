/*
 * Stand-in for a TV reached through the Connect SDK (com.connectsdk.device.ConnectableDevice),
 * which no registry serves. The device is not rebuilt: this one plays nothing, it keeps the state
 * it is given (the launched media, play state, position, volume, and the messages sent to the
 * app's receiver on the TV) and tells play-state subscribers when that state changes. It is ready
 * as soon as it connects, runs the app's receiver when it has the "WebAppLauncher.Launch"
 * capability, and passes the receiver's messages on (receiverSends) to the receiver session's
 * listener.
 */
package com.connectsdk.device;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.sessions.WebAppSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class ConnectableDevice implements MediaPlayer, MediaControl, VolumeControl, WebAppLauncher {

    public final Set<String> capabilities;
    public final List<ServiceSubscription<PlayStateListener>> subscriptions = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public final List<ConnectableDeviceListener> listeners = new ArrayList<>();
    /**
     * The app's receiver running on the TV; null until it is launched.
     */
    public WebAppSession webAppSession;
    public String mediaUrl;
    public String mimeType;
    public String title;
    public String description;
    public String iconSrc;
    public PlayStateStatus playState = PlayStateStatus.Unknown;
    /**
     * In ms.
     */
    public long position;
    public float volume = -1f;

    /**
     * capabilities are names such as "VolumeControl.Get".
     */
    public ConnectableDevice(String... capabilities) {
        this.capabilities = new HashSet<>(Arrays.asList(capabilities));
    }

    public boolean hasCapability(String capability) {
        return capabilities.contains(capability);
    }

    public Optional<MediaPlayer> getMediaPlayer() {
        return Optional.of(this);
    }

    public Optional<VolumeControl> getVolumeControl() {
        return Optional.of(this);
    }

    public void addListener(ConnectableDeviceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /**
     * The TV is reached and ready at once: every listener hears so.
     */
    public void connect() {
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceReady(this);
        }
    }

    /**
     * The TV goes, and its receiver with it: every listener hears so.
     */
    public void disconnect() {
        webAppSession = null;
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceDisconnected(this);
        }
    }

    public WebAppLauncher getWebAppLauncher() {
        return this;
    }

    /**
     * A TV without the "WebAppLauncher.Launch" capability runs no receiver and answers an error.
     */
    @Override
    public void launchWebApp(String webAppId, WebAppSession.LaunchListener listener) {
        if (!hasCapability("WebAppLauncher.Launch")) {
            listener.onError(new ServiceCommandError());
            return;
        }
        webAppSession = new WebAppSession(this, webAppId);
        listener.onSuccess(webAppSession);
    }

    /**
     * The app's receiver on the TV sends message: the listener of its session hears it.
     */
    public void receiverSends(String message) {
        if (webAppSession != null && webAppSession.listener != null) {
            webAppSession.listener.onReceiveMessage(webAppSession, message);
        }
    }

    @Override
    public void playMedia(String url, String mimeType, String title, String description, String iconSrc,
            boolean shouldLoop, LaunchListener listener) {
        mediaUrl = url;
        this.mimeType = mimeType;
        this.title = title;
        this.description = description;
        this.iconSrc = iconSrc;
        position = 0;
        playState = PlayStateStatus.Playing;
        listener.onSuccess(new MediaLaunchObject(this));
    }

    /**
     * The TV's media is now in state; every play-state subscriber hears of it.
     */
    public void setPlayState(PlayStateStatus state) {
        playState = state;
        for (ServiceSubscription<PlayStateListener> subscription : new ArrayList<>(subscriptions)) {
            for (PlayStateListener listener : new ArrayList<>(subscription.listeners)) {
                listener.onSuccess(state);
            }
        }
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        setPlayState(PlayStateStatus.Playing);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        setPlayState(PlayStateStatus.Paused);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        setPlayState(PlayStateStatus.Idle);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        this.position = position;
    }

    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
        ServiceSubscription<PlayStateListener> subscription = new ServiceSubscription<>(listener);
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        this.volume = volume;
    }
}
