/*
 * Base class for tests that run the app against a fresh MockWebServer per test. Before each test,
 * the server's root URL is stored as the client's base URL and the configuration is reloaded, so
 * request templates point at the server. After each test, the server is shut down and the
 * feed-adapter flag is set back to true. answer() queues one reply, runs a call and waits on the
 * main looper for the call to store its ApiResult.
 */
package app.network;

import static app.TestSupport.awaitMain;

import com.codes.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.request.ApiClient;
import app.api.request.ApiResult;
import app.api.request.ApiSession;
import app.core.util.Prefs;
import common.AppFlags;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The app pointed at a MockWebServer, with its templates loaded. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiServerTest {

    public final MockWebServer server = new MockWebServer();
    public ApiSession api;
    /**
     * Volatile, because the API callback that writes it and the polling loop in answer() may run
     * on different threads.
     */
    public volatile ApiResult<?> result;

    @Before
    public void startServer() {
        // The base URL goes into prefs ahead of the reload below.
        Prefs.putString(ApiClient.BASE_URL_KEY, server.url("/").toString());
        api = App.instance.services.api;
        App.instance.reloadConfiguration();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Tests switch this static flag off, so it is restored here for the next test.
        AppFlags.feedAdapter = true;
    }

    /** Queues the answer, runs call and waits for the result it stores; gives its content. */
    public Object answer(int code, String body, Runnable call) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        // Cleared first so a result left over from an earlier call cannot end the wait early.
        result = null;
        call.run();
        awaitMain(() -> result != null);
        // getContent throws when the result holds a fault, which is how callers of answer() see
        // error cases through assertThrows.
        return result.getContent();
    }
}
