/*
 * Checks the token refresh of the shared auth manager against the mock server. A successful answer
 * stores the new tokens and the user, and lets a later refresh go out. A 401 answer logs out and
 * calls the listener. The listener only sets `failed`, which the tests poll on the main looper.
 */
package app.api.auth;

import static app.TestSupport.awaitMain;
import static org.junit.Assert.*;

import com.codes.app.App;
import com.codes.entity.UserInfo;

import org.junit.*;

import java.util.concurrent.TimeUnit;

import app.core.util.Prefs;
import app.network.ApiServerTest;
import app.session.SessionManager;
import okhttp3.mockwebserver.*;

public class TokenRefreshTest extends ApiServerTest {

    /**
     * Volatile, so the polling loop sees a write made on whichever thread runs the failure
     * listener.
     */
    volatile boolean failed;

    @After
    public void tearDown() {
        // The session user is static, so it is cleared here to keep the next test from starting
        // logged in.
        SessionManager.setUser(null);
    }

    @Test
    public void successStoresTheTokensAndTheUserAndLetsTheNextRefreshGo() throws Exception {
        AuthManager auth = App.instance.services.authManager();
        Prefs.putString("refresh_token", "r0");
        server.enqueue(new MockResponse().setBody("{\"data\":{\"auth_token\":\"a1\",\"refresh_token\":\"r1\","
                + "\"token_expiration\":\"2030-01-01\",\"email\":\"me@example.com\"}}"));
        auth.refreshToken(() -> failed = true);
        // The stored user marks the point where the refresh answer has been fully handled.
        awaitMain(() -> SessionManager.getUser() != null);

        RecordedRequest recorded = server.takeRequest();
        assertEquals("/auth/refresh", recorded.getPath());
        // The form body must carry "r0", the refresh token stored before the call.
        assertTrue(recorded.getBody().readUtf8().contains("refresh_token=r0"));
        assertEquals("a1", Prefs.getAuthToken());
        assertEquals("r1", Prefs.getString("refresh_token", null));
        assertEquals("2030-01-01", Prefs.getString("token_expiration", null));
        assertEquals("me@example.com", SessionManager.getUser().email);

        // the refresh has ended, so another one is sent
        server.enqueue(new MockResponse().setBody("{}"));
        // The 5-second takeRequest returns null if no request arrives, so assertNotNull fails if
        // this refresh is held back as still running.
        auth.refreshToken(() -> failed = true);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void aRefusedRefreshLogsOutAndTellsTheListener() throws Exception {
        Prefs.putString("auth_token", "old");
        SessionManager.setUser(new UserInfo());
        server.enqueue(new MockResponse().setResponseCode(401));
        App.instance.services.authManager().refreshToken(() -> failed = true);
        // Both conditions are awaited because the logout and the listener call may land on
        // different looper turns.
        awaitMain(() -> failed && SessionManager.getUser() == null);
        // Logout leaves the auth token empty rather than absent.
        assertEquals("", Prefs.getAuthToken());
    }
}
