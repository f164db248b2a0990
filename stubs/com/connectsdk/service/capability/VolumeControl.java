/*
 * Stand-in for the Connect SDK's volume control (com.connectsdk), which no registry serves:
 * written from the app's calls, it sets a device's volume.
 */
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {

    /**
     * volume goes from 0.0 to 1.0.
     */
    void setVolume(float volume, ResponseListener<Object> listener);
}
