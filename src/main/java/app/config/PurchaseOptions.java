package app.config;

/**
 * The configuration's authentication option: its type and how the user authenticates.
 */
public class PurchaseOptions {

    public String type;
    public String authType;

    public void setType(String type) {
        this.type = type;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
