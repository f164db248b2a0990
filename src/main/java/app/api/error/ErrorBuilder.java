package app.api.error;

import com.codes.network.exception.ServerException;

import app.api.request.ServerErrorInfo;
import okhttp3.Response;

/**
 * Builds the exception for an error response from the error the API described.
 */
public class ErrorBuilder {

    public ServerErrorInfo error;

    public void setError(ServerErrorInfo error) {
        this.error = error;
    }

    public ServerErrorInfo getError() {
        return error;
    }

    public ServerException build(Response response) {
        return new ServerException(error);
    }
}
