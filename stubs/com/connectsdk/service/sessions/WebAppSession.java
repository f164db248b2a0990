/*
 * Stand-in for the Connect SDK's web app session (com.connectsdk), which no registry serves: the
 * app's receiver launched on a TV. The TV keeps the messages sent to it; the receiver's own
 * messages go to the session's listener.
 */
package com.connectsdk.service.sessions;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.listeners.ResponseListener;

public class WebAppSession {

    public final ConnectableDevice device;
    public final String webAppId;
    public WebAppSessionListener listener;

    public WebAppSession(ConnectableDevice device, String webAppId) {
        this.device = device;
        this.webAppId = webAppId;
    }

    public void setWebAppSessionListener(WebAppSessionListener listener) {
        this.listener = listener;
    }

    public void sendMessage(String message, ResponseListener<Object> listener) {
        device.messages.add(message);
    }

    public interface LaunchListener extends ResponseListener<WebAppSession> {
    }
}
