/*
 * Stand-in for the Connect SDK's subscription (com.connectsdk), which no registry serves: the
 * listeners that get a device's updates until they are removed or the subscription ends.
 */
package com.connectsdk.service.command;

import java.util.ArrayList;
import java.util.List;

public class ServiceSubscription<T> {

    public final List<T> listeners = new ArrayList<>();

    public ServiceSubscription(T listener) {
        listeners.add(listener);
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void unsubscribe() {
        listeners.clear();
    }
}
