/*
 * Tests AuthManager against the mock server from ApiServerTest. They cover product fetching, forms
 * with the delete-account patch, templates read as models, and the favorites, recent and
 * string-list callbacks. Results arrive in callbacks on the main looper. The callbacks write the
 * volatile fields ok and data, and awaitMain polls ok until it is set.
 */
package app.api.auth;

import static app.TestSupport.awaitMain;
import static org.junit.Assert.*;

import com.codes.app.App;
import com.codes.entity.UserInfo;
import com.codes.entity.cues.*;
import com.google.gson.Gson;

import org.junit.*;

import java.util.*;
import java.util.stream.Collectors;

import app.config.*;
import app.config.form.FormSection;
import app.core.util.Prefs;
import app.network.ApiServerTest;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.mockwebserver.*;

public class ProductCatalogTest extends ApiServerTest {

    AuthManager auth;
    /**
     * Null means no answer has arrived yet. Each helper resets it before sending.
     */
    volatile Boolean ok;
    volatile Object data;

    @Before
    public void setUp() {
        auth = App.instance.services.authManager();
    }

    void fetchProducts(String failingId) throws Exception {
        // With no product_id the server answers with the ids ["a","b"]. The failing id gets a 500,
        // and any other id gets a detail whose sku is "s-" plus the id.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String id = request.getRequestUrl().queryParameter("product_id");
                return id == null ? new MockResponse().setBody("[\"a\",\"b\"]") : id.equals(failingId)
                        ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"data\":[{\"id\":\"" + id + "\",\"sku\":\"s-" + id + "\"}]}");
            }
        });
        ok = null;
        // data is written before ok, so data is already set once awaitMain sees ok.
        auth.fetchProducts((state, products) -> {
            data = products;
            ok = state;
        });
        awaitMain(() -> ok != null);
    }

    void call(String body, Callback callback) throws Exception {
        ok = null;
        server.enqueue(new MockResponse().setBody(body));
        // The request goes straight through the executor's HTTP client to /list, so only the
        // callback's parsing is exercised.
        auth.getRequestExecutor().httpClient.newCall(new Request.Builder().url(server.url("/list")).build()).enqueue(callback);
        awaitMain(() -> ok != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productIdsAreFetchedThenTheirDetailsOneByOne() throws Exception {
        fetchProducts(null);
        assertTrue(ok);
        assertEquals(List.of("s-a", "s-b"), ((List<Product>) data).stream().map(Product::getSku).collect(Collectors.toList()));
        // The order of requests shows the id list is fetched first, then one detail request per id
        // in list order.
        assertTrue(server.takeRequest().getPath().startsWith("/products?"));
        assertEquals("a", server.takeRequest().getRequestUrl().queryParameter("product_id"));
        assertEquals("b", server.takeRequest().getRequestUrl().queryParameter("product_id"));

        // A single failed detail request fails the whole fetch, and the products come back null.
        fetchProducts("b");
        assertFalse(ok);
        assertNull(data);
    }

    @Test
    public void formsComeFromTheAssetWithTheDeleteAccountPatch() {
        Map<String, FormSection> forms = auth.loadForms(null);
        FormSection delete = forms.get("delete_account");
        // Field 1 carries the patched description and field 2 the expected value "DELETE".
        assertEquals("Please type Delete in the field below", delete.getFields().get(1).description);
        assertEquals("DELETE", delete.getFields().get(2).expectedValue);
    }

    @Test
    public void templatesReadAsTheAppsModels() {
        assertEquals("[{link=local://cancel, text=Cancel}, {link=nav://loginregister, text=Log in / Register}]",
                auth.createLoginOffering().get("options").toString());
        assertEquals("0", ((Map<?, ?>) auth.createEmptyOffering().get("skip")).get("enabled"));
        Gson gson = GsonProvider.getGson();
        // Converting through a JSON tree checks that the template reads as a Cue model.
        Cue cue = gson.fromJson(gson.toJsonTree(auth.createCueTemplate()), Cue.class);
        assertEquals("product_offering", cue.getCueType());
        assertEquals(-1, cue.numIterations);
        assertEquals("-1", auth.gson.fromJson(auth.gson.toJsonTree(auth.createUserTemplate()), UserInfo.class).id);
        assertEquals("subscription", auth.createPremiumProduct().getPurchaseType());
        assertEquals("standard", auth.createStandardOption().type);
        UserSession session = gson.fromJson("{\"profile\":{\"city\":\"Oslo\",\"baseUrl\":\"http://b/\"}}", UserSession.class);
        assertEquals("Oslo null", auth.copyProfile(session).getCity() + " " + auth.copyProfile(session).getBaseUrl());
    }

    @Test
    public void favoritesAndRecentStoreTheirIdsJoinedByCommas() throws Exception {
        // The string "a" and the number 7 are both stored as ids, and the entry without media_id
        // is skipped, giving "a,7".
        String collection = "{\"collection\":[{\"media_id\":\"a\"},{\"media_id\":7},{\"title\":\"no id\"}]}";
        call(collection, new FavoritesCallback(auth, (state, map) -> ok = state));
        assertTrue(ok);
        // The ids are stored joined by commas under the "inplayer_favorites" preference key.
        assertEquals("a,7", Prefs.getString("inplayer_favorites", null));
        call(collection, new RecentCallback(auth, (state, map) -> ok = state));
        assertEquals("a,7", Prefs.getString("inplayer_recent", null));
        // a body that is no map is a failure
        call("oops", new FavoritesCallback(auth, (state, map) -> ok = state));
        assertFalse(ok);
        call("oops", new RecentCallback(auth, (state, map) -> ok = state));
        assertFalse(ok);
    }

    @Test
    public void stringListCallbackReportsTheList() throws Exception {
        StringListCallback callback = new StringListCallback(auth, (state, list) -> {
            data = list;
            ok = state;
        }, auth.getRequestFactory().getRequest("get_products"));
        // The "data" array of the body becomes the list passed to the callback.
        call("{\"data\":[\"x\",\"y\"]}", callback);
        assertEquals(List.of("x", "y"), data);
    }
}
