/*
 * Stand-in for the Connect SDK's device listener (com.connectsdk), which no registry serves:
 * written from the app's calls, it hears when a TV is ready for commands and when it goes.
 */
package com.connectsdk.device;

public interface ConnectableDeviceListener {

    void onDeviceReady(ConnectableDevice device);

    void onDeviceDisconnected(ConnectableDevice device);
}
