package app.events;

import app.network.connectivity.NetworkType;

/**
 * Posted on the EventBus when the network type changes.
 */
public class NetworkChangeEvent {

    public final NetworkType previous;
    public final NetworkType current;

    public NetworkChangeEvent(NetworkType previous, NetworkType current) {
        this.previous = previous;
        this.current = current;
    }
}
