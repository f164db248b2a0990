/*
 * Handles the reply to an auth-token refresh sent with OkHttp: it clears the AuthManager's
 * refreshing flag, then either saves the new tokens and session user or treats the refresh as
 * failed. A network failure or a non-success status also logs the user out on the main thread. A
 * null extracted body or unparsable JSON only notifies the listener. The listener hears only of
 * failures, through onRefreshFailed, and must be a TokenRefreshListener even though its declared
 * type is AckCallback.
 */
package app.api.auth;

import android.os.Handler;
import android.os.Looper;

import com.codes.app.App;
import com.codes.entity.UserInfo;
import com.google.gson.JsonSyntaxException;

import app.config.ApiRequest;
import app.core.util.Prefs;
import app.api.request.ApiCallbacks;
import app.session.SessionManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import timber.log.Timber;

public class TokenRefreshCallback implements Callback {
    public final AuthManager authManager;
    public final ApiCallbacks.AckCallback listener;
    public final ApiRequest tokenSession;

    public TokenRefreshCallback(final AuthManager authManager, final ApiCallbacks.AckCallback listener, final ApiRequest tokenSession) {
        this.authManager = authManager;
        this.listener = listener;
        this.tokenSession = tokenSession;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        this.authManager.refreshing = false;
        Timber.d("Refresh Token Failed.  Logging User Out...");
        // Log out on the main thread
        new Handler(Looper.getMainLooper()).post(App.instance::logout);
        if (this.listener != null) {
            ((TokenRefreshListener) this.listener).onRefreshFailed();
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // Any answer ends the refresh, so a later one may start.
        this.authManager.refreshing = false;
        // When the answer is not successful, the refresh counts as failed and the user is logged out.
        if (!response.isSuccessful()) {
            // Closing the unread body releases the connection; the success path needs no close
            // because string() reads and closes the body.
            response.close();
            this.authManager.refreshing = false;
            Timber.d("Refresh Token Failed.  Logging User Out...");
            // Log out on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    App.instance.logout();
                }
            });
            if (this.listener != null) {
                ((TokenRefreshListener) this.listener).onRefreshFailed();
            }
            return;
        }
        // string() loads the whole body into memory. A null from extractBody counts as failure
        // but, unlike a bad status, leaves the user logged in.
        String json = this.authManager.extractBody(this.tokenSession, response.body().string(), null);
        if (json == null) {
            if (this.listener != null) {
                ((TokenRefreshListener) this.listener).onRefreshFailed();
            }
            return;
        }
        try {
            Timber.d("Auth Token Refreshed...");
            UserInfo userInfo = this.authManager.gson.fromJson(json, UserInfo.class);
            // Nothing is saved unless the parsed user carries an auth token; a missing refresh
            // token or expiration keeps the value already stored in Prefs.
            if (userInfo != null && userInfo.getAuthToken() != null) {
                Prefs.putString("auth_token", userInfo.getAuthToken());
                if (userInfo.getRefreshToken() != null) {
                    Prefs.putString("refresh_token", userInfo.getRefreshToken());
                }
                if (userInfo.getTokenExpiration() != null) {
                    Prefs.putString("token_expiration", userInfo.getTokenExpiration());
                }
                // The session user is replaced only after the new tokens are written, so the
                // session and Prefs agree.
                SessionManager.setUser(userInfo);
            }
        } catch (JsonSyntaxException | ClassCastException e) {
            e.printStackTrace();
            if (this.listener != null) {
                ((TokenRefreshListener) this.listener).onRefreshFailed();
            }
        }
    }
}
