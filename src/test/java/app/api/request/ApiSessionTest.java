/*
 * Drives several ApiSession calls through the mock server and checks both what is sent and what
 * comes back. Each call writes its ApiResult into the inherited `result` field, which answer()
 * waits for and unwraps. Other tests change shared app config, the request registry and
 * AppFlags.feedAdapter, which the base class sets back to true after each test. The cases cover
 * push registration, header and text fetches, time placeholders, the routing and cache age chosen
 * by send, and the upgrade URL.
 */
package app.api.request;

import static app.TestSupport.awaitMain;
import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Looper;

import com.codes.app.App;
import com.codes.entity.cues.Product;
import com.codes.network.content.*;
import com.codes.network.exception.*;

import org.junit.Test;

import java.util.*;
import java.util.concurrent.TimeUnit;

import app.api.auth.AuthManager;
import app.config.ParameterizedRequest;
import app.network.request.DiscardingCallback;
import app.core.util.Prefs;
import app.network.ApiServerTest;
import common.AppFlags;
import okhttp3.*;
import okhttp3.mockwebserver.*;

public class ApiSessionTest extends ApiServerTest {

    @Test
    public void registerPushTokenPostsTheTokenAndAnswersABoolean() throws Exception {
        // The lambda stores the result where answer() polls for it, so the same Runnable can be
        // replayed for each queued body.
        Runnable register = () -> api.registerPushToken("tok-1", "dev-1", true, r -> result = r);
        assertTrue(((BooleanContent) answer(200, "{}", register)).getValue());
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST /push/register HTTP/1.1", recorded.getRequestLine());
        String body = recorded.getBody().readUtf8();
        // The boolean force flag goes out as "1".
        assertTrue(body, body.contains("token=tok-1") && body.contains("device_id=dev-1") && body.contains("force=1"));

        // An empty array, broken JSON and an error given as a string all yield a false value, not
        // an exception.
        for (String answer : new String[]{"[]", "{", "{\"error\":\"denied\"}"}) {
            assertFalse(answer, ((BooleanContent) answer(200, answer, register)).getValue());
        }
        // An error object that has a status turns into a thrown DataRequestException instead,
        // whose cause carries that status, 400.
        DataRequestException e = assertThrows(DataRequestException.class,
                () -> answer(200, "{\"error\":{\"status\":400}}", register));
        assertEquals(400, ((ServerException) e.getCause()).info.status);
    }

    @Test
    public void resultCallbacksGiveHeadersContentAndText() throws Exception {
        // a result that does not arrive on the main thread is never taken
        Runnable dump = () -> api.dumpHeaders(r -> result = Looper.myLooper() == Looper.getMainLooper() ? r : null);
        // The content exposes the answer's "headers" object as a map keyed by header name.
        assertEquals("1", ((DumpHeadersContent) answer(200, "{\"headers\":{\"X-A\":\"1\"}}", dump)).headers.get("X-A"));
        // A 500 answer makes getContent throw, so answer() never returns here.
        assertThrows(DataRequestException.class, () -> answer(500, "", dump));

        // fetchText returns a future-like result. For 200 it gives the body text, and for 404 it
        // gives null.
        for (int code : new int[]{200, 404}) {
            server.enqueue(new MockResponse().setResponseCode(code).setBody("plain text"));
            var text = api.fetchText("dump_headers");
            awaitMain(text::isDone);
            assertEquals(code == 200 ? "plain text" : null, text.get());
        }
    }

    @Test
    public void sendTimedFillsTheTimeValues() throws Exception {
        ParameterizedRequest progress = new ParameterizedRequest("progress", "progress", "GET");
        // "position" and "elapsed" are whole-value placeholders. "label" embeds one inside other
        // text.
        progress.setParameters(Map.of("position", "::time_current::", "elapsed", "::time_elapsed::", "label", "at ::time_current::"));
        api.requestRegistry.requests.put("progress", progress);
        server.enqueue(new MockResponse());
        // "12" and "3" fill the current-time and elapsed placeholders. The label assertion shows
        // that an embedded placeholder is left as literal text.
        api.sendTimed("progress", Map.of(), "12", "3");
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("12", url.queryParameter("position"));
        assertEquals("3", url.queryParameter("elapsed"));
        assertEquals("at ::time_current::", url.queryParameter("label"));
    }

    @Test
    public void sendPicksTheRouteAndTheCacheAge() throws Exception {
        List<String> executed = new ArrayList<>();
        // Replacing formController with a recording AuthManager shows which sends are routed
        // through it, while still running the real execute.
        App.instance.services.feedCatalog.formController = new AuthManager() {
            @Override
            public void execute(app.network.request.ApiRequest request, Callback callback, boolean auth) {
                executed.add(request.request.getType());
                super.execute(request, callback, auth);
            }
        };
        // name, link, feed adapter on, Cache-Control sent
        Object[][] cases = {{"get_products", false, true, "max-age=300"}, {"get_next_episode", true, true, "max-age=0"},
                {"get_products", true, false, "max-age=0"}};
        // Case 1 sends get_products with the flag false and the adapter on, giving max-age=300 and
        // the only route through formController. Case 2 sends get_next_episode with the flag true,
        // giving max-age=0. Case 3 sends get_products with the flag true and the adapter off, also
        // giving max-age=0.
        for (Object[] c : cases) {
            AppFlags.feedAdapter = (Boolean) c[2];
            server.enqueue(new MockResponse());
            api.client.send(api.createRequest((String) c[0]), new DiscardingCallback(), (Boolean) c[1]);
            assertEquals(c[3], server.takeRequest(5, TimeUnit.SECONDS).getHeader("Cache-Control"));
        }
        // Only the first case reaches the overridden execute.
        assertEquals(List.of("get_products"), executed);
    }

    @Test
    public void upgradeUrlCarriesDeviceProductAndPaymentParameters() {
        // A payment provider value is what adds addl_pmt_opts to the URL.
        App.instance.config.payments.provider = "uscellular";
        App.instance.config.advertisingInfo.advertisingId = "ifa-1";
        App.instance.config.advertisingInfo.limitAdTracking = true;
        Product product = App.instance.services.authManager().createPremiumProduct();
        product.sku = "sku-1";
        Uri url = Uri.parse(api.getUpgradeUrl(product));
        assertTrue(url.getPath().endsWith("/premium/upgrade"));
        assertEquals(Prefs.getDeviceId(), url.getQueryParameter("device_id"));
        // The five query values are joined into one string so a single assertion checks them all.
        // limitAdTracking true is sent as dnt "1".
        assertEquals("video sku-1 ifa-1 1 uscellular", url.getQueryParameter("products") + " " + url.getQueryParameter("product")
                + " " + url.getQueryParameter("device_ifa") + " " + url.getQueryParameter("dnt") + " " + url.getQueryParameter("addl_pmt_opts"));
        // Only the presence of the signature is checked here.
        assertNotNull(url.getQueryParameter("sign"));

        // With no provider, the payment-options parameter is left out entirely.
        App.instance.config.payments.provider = null;
        assertNull(Uri.parse(api.getUpgradeUrl(product)).getQueryParameter("addl_pmt_opts"));
    }
}
