package app.api.auth;

import android.os.Handler;
import android.os.Looper;

import com.codes.app.App;
import com.codes.entity.UserInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import app.api.config.model.ApiConfig;
import app.api.prefs.Prefs;
import app.api.request.ApiCallbacks;
import app.api.session.SessionManager;

import java.io.IOException;

import p.f_2;
import p.g_2;
import p.k0;

import t.a.a;

/**
 * Handles the token refresh result. Failure logs the user out; success stores the new tokens and
 * the user.
 */
public class TokenRefreshCallback implements g_2 {
    public final AuthManager authManager;
    public final ApiCallbacks.AckCallback listener;
    public final ApiConfig tokenSession;

    public TokenRefreshCallback(final AuthManager authManager, final ApiCallbacks.AckCallback listener, final ApiConfig tokenSession) {
        this.authManager = authManager;
        this.listener = listener;
        this.tokenSession = tokenSession;
    }

    @Override
    public void onFailure(final f_2 call, final IOException e) {
        // The refreshing flag is cleared before the logout and the listener call.
        this.authManager.refreshing = false;
        a.d.a("Refresh Token Failed.  Logging User Out...", new Object[0]);
        App.instance.logout();
        if (this.listener != null) {
            ((TokenRefreshListener) this.listener).onRefreshFailed();
        }
    }

    @Override
    public void onResponse(final f_2 call, final k0 response) {
        // When e() is false, the refresh counts as failed and the user is logged out.
        if (!response.e()) {
            this.authManager.refreshing = false;
            a.d.a("Refresh Token Failed.  Logging User Out...", new Object[0]);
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
        // A null body string counts as a failed refresh, but the user stays logged in.
        String json = this.authManager.readResponse(this.tokenSession, response.i.k(), null);
        if (json == null) {
            ((TokenRefreshListener) this.listener).onRefreshFailed();
            return;
        }
        try {
            a.d.a("Auth Token Refreshed...", new Object[0]);
            Object parsed = this.authManager.gson.e(json, UserInfo.class);
            UserInfo userInfo = (UserInfo) Primitives.wrap(UserInfo.class).cast(parsed);
            // Tokens are stored only when an auth token is present. A missing refresh token or
            // expiration leaves the stored value unchanged.
            if (userInfo != null && userInfo.getAuthToken() != null) {
                Prefs.put("auth_token", userInfo.getAuthToken());
                if (userInfo.getRefreshToken() != null) {
                    Prefs.put("refresh_token", userInfo.getRefreshToken());
                }
                if (userInfo.getTokenExpiration() != null) {
                    Prefs.put("token_expiration", userInfo.getTokenExpiration());
                }
                // The session user is updated only after the new tokens are saved.
                SessionManager.setUser(userInfo);
            }
        } catch (JsonSyntaxException | ClassCastException e) {
            e.printStackTrace();
            ((TokenRefreshListener) this.listener).onRefreshFailed();
        }
    }
}
