package app.ads;

/**
 * The advertising id and the do-not-track flag sent with requests. The id is empty while no ad
 * service has supplied one; doNotTrack is "1" when the user limits ad tracking, else "0".
 */
public class AdvertisingInfo {

    public String advertisingId = "";
    public boolean limitAdTracking;

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getDoNotTrack() {
        return limitAdTracking ? "1" : "0";
    }
}
