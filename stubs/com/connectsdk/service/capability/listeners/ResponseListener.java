/*
 * Stand-in for the Connect SDK's answer listener (com.connectsdk), which no registry serves:
 * written from the app's calls, it reports a command's result or its error.
 */
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {

    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
