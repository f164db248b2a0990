package app.network.connectivity;

/**
 * Processed types from the {@code ConnectivityManager}
 */
public enum NetworkType {
    OFFLINE("offline"),
    WIFI("wifi"),
    /** Any active network that is not wifi **/
    CELLULAR("cellular"),
    UNDEFINED("");

    /**
     * String sent as the connection request parameter for WIFI and CELLULAR.
     */
    public final String value;

    NetworkType(String v) {
        value = v;
    }
}
