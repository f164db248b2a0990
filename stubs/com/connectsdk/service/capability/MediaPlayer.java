/*
 * Stand-in for the Connect SDK's media player (com.connectsdk), which no registry serves:
 * written from the app's calls, it launches a stream on a device.
 */
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaPlayer {

    void playMedia(String url, String mimeType, String title, String description, String iconSrc,
            boolean shouldLoop, LaunchListener listener);

    /**
     * The launched media: the control that plays, pauses and seeks it.
     */
    class MediaLaunchObject {
        public final MediaControl mediaControl;

        public MediaLaunchObject(MediaControl mediaControl) {
            this.mediaControl = mediaControl;
        }
    }

    interface LaunchListener extends ResponseListener<MediaLaunchObject> {
    }
}
