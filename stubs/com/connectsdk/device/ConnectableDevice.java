/*
 * Stand-in for a TV reached through the Connect SDK (com.connectsdk.device.ConnectableDevice),
 * which no registry serves. The device is not rebuilt: this one plays nothing, it keeps the state
 * it is given (the launched media, play state, position, volume, and the messages sent to the
 * app's receiver on the TV) and tells play-state subscribers when that state changes.
 */
package com.connectsdk.device;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class ConnectableDevice implements MediaPlayer, MediaControl, VolumeControl {

    public final Set<String> capabilities;
    public final List<ServiceSubscription<PlayStateListener>> subscriptions = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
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

    /**
     * A message for the app's receiver on the TV; the receiver's answers come from the TV.
     */
    public void sendMessage(String message) {
        messages.add(message);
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
