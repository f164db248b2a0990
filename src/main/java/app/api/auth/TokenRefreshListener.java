package app.api.auth;

import app.api.request.ApiCallbacks;

/**
 * Told when refreshing the auth token failed.
 */
public interface TokenRefreshListener extends ApiCallbacks.AckCallback {

    void onRefreshFailed();
}
