package app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * An error as the API describes it; "code" is read as the status too.
 */
public class ServerErrorInfo {

    @SerializedName(value = "status", alternate = "code")
    public int status;
    public String type;
    public String message;

    public ServerErrorInfo() {
    }

    public ServerErrorInfo(int status, String type, String message) {
        this.status = status;
        this.type = type;
        this.message = message;
    }
}
