/*
 * Checks how request templates become signed OkHttp requests. The signature is an HMAC-SHA256 over
 * the parameters sorted by name and joined as key=value with "&". It is sent in the query for a
 * GET and as the last form field for a POST, and a JSON body is not signed. Further cases cover
 * default and extra parameters, the Authorization template, registry copies and unknown names,
 * loading templates on first use, type-scoped rules, and a player type that drops the default
 * parameters.
 */
package app.network.request;

import static org.junit.Assert.*;

import com.codes.app.App;

import org.junit.Test;

import java.math.BigInteger;
import java.util.*;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.api.request.ApiSession;
import app.config.EmptyRequest;
import app.config.ParameterizedRequest;
import app.core.util.Prefs;
import app.network.ApiServerTest;
import app.settings.config.AppConfig;
import common.AppFlags;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okio.Buffer;

public class SignedRequestTest extends ApiServerTest {

    // HMAC-SHA256 of the sorted "key=value" pairs with the app's signing key
    static String expectedSign(Map<String, String> params) throws Exception {
        // The key is the app's signing key. Sorting with a TreeMap gives the order the request
        // builder is expected to sign in.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("app-signing-key".getBytes(), "HmacSHA256"));
        String joined = new TreeMap<>(params).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
        // The MAC bytes are printed as 64 zero-padded hex digits.
        return String.format("%064x", new BigInteger(1, mac.doFinal(joined.getBytes())));
    }

    static Map<String, String> query(HttpUrl url) {
        // Keeps one value per name, the first, which is enough because each parameter appears only
        // once here.
        Map<String, String> params = new HashMap<>();
        url.queryParameterNames().forEach(name -> params.put(name, url.queryParameter(name)));
        return params;
    }

    @Test
    public void registeredTemplateBecomesSignedGet() throws Exception {
        Prefs.putString("auth_token", "tok");
        // An extra parameter given in app settings ends up in the signed query.
        App.instance.config.appSettings.extraParams = Map.of("partner", "override");
        Request request = api.createRequest("get_next_episode").addParam("page", 2).buildRequest();

        assertTrue(request.url().encodedPath().endsWith("/episodes/next"));
        Map<String, String> params = query(request.url());
        // The signature is removed before recomputing, since it covers every other parameter but
        // not itself.
        String sign = params.remove("sign");
        assertEquals(expectedSign(params), sign);
        assertEquals("android", params.get("platform"));
        assertEquals("override", params.get("partner"));
        assertEquals("2", params.get("page"));
        assertEquals("tok", params.get("auth_token"));
        // no advertising id: the device id stands in
        assertEquals(Prefs.getDeviceId(), params.get("device_ifa"));
        // With no ad-tracking limit set, dnt is "0".
        assertEquals("0", params.get("dnt"));
        assertTrue(params.keySet().containsAll(List.of("device_type", "connection", "language", "device_id",
                "device_width", "device_model", "timestamp", "timezone")));
        // GET templates ask for a 300-second cache age.
        assertEquals("max-age=300", request.header("Cache-Control"));
        assertEquals(App.instance.getUserAgent(), request.header("User-Agent"));

        // ConfigurationRequest is built by the client directly rather than taken from the
        // registry.
        request = api.client.buildRequest(new ConfigurationRequest()).buildRequest();
        assertTrue(request.url().encodedPath().endsWith("/getconfiguration"));
    }

    @Test
    public void postSignsItsFormBodyAndAJsonBodyIsUnsigned() throws Exception {
        Request request = api.createRequest("refresh_token").addParam("refresh_token", "r1").buildRequest();
        // A POST carries its parameters in the form body, so the URL has no query.
        assertNull(request.url().query());
        FormBody body = (FormBody) request.body();
        Map<String, String> fields = new LinkedHashMap<>();
        // Every field except the last is collected, because the last field is the signature.
        for (int i = 0; i < body.size() - 1; i++) {
            fields.put(body.name(i), body.value(i));
        }
        assertEquals("r1", fields.get("refresh_token"));
        assertEquals("sign", body.name(body.size() - 1));
        assertEquals(expectedSign(fields), body.value(body.size() - 1));

        ApiRequest json = api.createRequest("refresh_token");
        // Switching to a JSON body leaves the signature out.
        json.jsonBody = true;
        Buffer text = new Buffer();
        json.buildRequest().body().writeTo(text);
        assertFalse(text.readUtf8().contains("\"sign\""));
    }

    @Test
    public void authorizationHeaderTakesTheStoredToken() {
        ParameterizedRequest template = new ParameterizedRequest("account", "account", "GET");
        // The header value holds an auth-token placeholder that is filled at build time.
        template.headers = Map.of("Authorization", "Bearer ::auth_token::");
        api.requestRegistry.requests.put("account", template);

        // With no token stored, building fails. The result is a request to an empty-host URL
        // tagged with the IllegalArgumentException.
        Request aborted = api.createRequest("account").buildRequest();
        assertEquals("http://emptyurl/", aborted.url().toString());
        assertTrue(aborted.tag(Object.class) instanceof IllegalArgumentException);

        Prefs.putString("auth_token", "tok");
        assertEquals("Bearer tok", api.createRequest("account").buildRequest().header("Authorization"));
    }

    @Test
    public void registryHandsOutCopiesAndStandsInForUnknownNames() {
        RequestRegistry registry = api.requestRegistry;
        ((ParameterizedRequest) registry.getRequest("get_next_episode")).setParameters(Map.of("a", "b"));
        assertTrue(registry.requests.get("get_next_episode").getParameters().isEmpty());

        // An unknown name gives an EmptyRequest while the feed adapter is on, and throws
        // NoSuchElementException when it is off.
        assertTrue(registry.getRequest("nope") instanceof EmptyRequest);
        AppFlags.feedAdapter = false;
        assertThrows(NoSuchElementException.class, () -> registry.getRequest("nope"));
    }

    @Test
    public void firstRequestWithoutTemplatesLoadsTheConfiguration() {
        // as a new session starts
        api.requestRegistry = new ApiSession(api.client).requestRegistry;
        // A fresh registry has no templates until the configuration is loaded.
        assertFalse(api.hasRequestTemplates());
        // this one is only a stand-in; the templates are there for the next request
        assertEquals("/", api.createRequest("get_next_episode").buildRequest().url().encodedPath());
        assertTrue(api.hasRequestTemplates());
        // Once loaded, the same name resolves to its real path.
        assertTrue(api.createRequest("get_next_episode").buildRequest().url().encodedPath().endsWith("/episodes/next"));
    }

    @Test
    public void rulesApplyToTheTypesTheyNameAndJwPlayerGetsNoDefaults() {
        // The rule is bound to one request type. The parameter it adds lands in that request's
        // headers map, which is where the assertion reads it.
        api.client.rules.add(new ParameterRule("get_next_episode") {
            @Override
            public void filter(ApiRequest r) {
                r.addParam("ruled", "yes");
            }
        });
        assertEquals("yes", api.createRequest("get_next_episode").headers.get("ruled"));
        // Other request types are left alone by the rule.
        assertFalse(api.createRequest("dump_headers").headers.containsKey("ruled"));

        App.instance.config.player = new AppConfig.PlayerSettings();
        App.instance.config.player.type = "jwplayer";
        // With this player type the default parameters are left out, so "sign" is the only query
        // parameter.
        assertEquals(Set.of("sign"), query(api.createRequest("dump_headers").buildRequest().url()).keySet());
    }
}
