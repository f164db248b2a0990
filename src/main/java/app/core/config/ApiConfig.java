package app.core.config;

/**
 * The app's API credentials: platform, partner and the key that signs requests.
 */
public class ApiConfig {

    public final String platform;
    public final String partner;
    public final String signingKey;

    public ApiConfig(String platform, String partner, String signingKey) {
        this.platform = platform;
        this.partner = partner;
        this.signingKey = signingKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPartner() {
        return partner;
    }

    /**
     * Empty when requests are not signed.
     */
    public String getSigningKey() {
        return signingKey;
    }
}
