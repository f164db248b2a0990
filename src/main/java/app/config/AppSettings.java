package app.config;

import java.util.Map;

/**
 * Publisher settings of the app.
 */
public class AppSettings {

    /**
     * Sent with every API request; they replace defaults of the same name.
     */
    public Map<String, String> extraParams;
    public Boolean bypassPurchases;

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public Boolean isBypassPurchases() {
        return bypassPurchases;
    }
}
