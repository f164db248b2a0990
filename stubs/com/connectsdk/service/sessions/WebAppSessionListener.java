/*
 * Stand-in for the Connect SDK's web app session listener (com.connectsdk), which no registry
 * serves: written from the app's calls, it hears the messages of the app's receiver on a TV.
 */
package com.connectsdk.service.sessions;

public interface WebAppSessionListener {

    void onReceiveMessage(WebAppSession session, Object message);
}
