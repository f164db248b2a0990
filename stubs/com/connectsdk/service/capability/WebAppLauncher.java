/*
 * Stand-in for the Connect SDK's web app launcher (com.connectsdk), which no registry serves:
 * written from the app's calls, it starts the app's receiver on a TV.
 */
package com.connectsdk.service.capability;

import com.connectsdk.service.sessions.WebAppSession;

public interface WebAppLauncher {

    void launchWebApp(String webAppId, WebAppSession.LaunchListener listener);
}
