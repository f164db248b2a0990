/*
 * An empty marker type; ApiRequest casts it to ConnectivityMonitor.
 */
package app.network.connectivity;

public interface NetworkStateListener { }
