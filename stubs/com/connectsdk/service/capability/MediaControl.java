/*
 * Stand-in for the Connect SDK's media control (com.connectsdk), which no registry serves:
 * written from the app's calls, it plays, pauses, stops and seeks the media launched on a device
 * and reports its play state.
 */
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;

public interface MediaControl {

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    /**
     * Goes to position, in ms.
     */
    void seek(long position, ResponseListener<Object> listener);

    ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener);

    enum PlayStateStatus {
        Unknown, Idle, Playing, Paused, Buffering, Finished
    }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {
    }
}
