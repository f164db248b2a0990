/*
 * Builds one OkHttp Request from an app.config.ApiRequest description. The endpoint is appended to
 * the base URI. Parameters collect in the headers map: defaults first, then the request's own
 * parameters, then addParam calls. buildRequest turns them into a signed query string for GET, or
 * into a form or JSON body for POST, PATCH and DELETE. Signing sorts the parameters with
 * EntryKeyComparator and HMACs the joined string with the signing key after timestamp and timezone
 * are added. Header templates are filled with the stored auth token, and each build call changes
 * the builders and the parameter map in place.
 */
package app.network.request;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.codes.app.App;

import app.ads.AdvertisingInfo;
import app.core.DeviceUtils;
import app.core.config.ApiConfig;
import app.config.AppSettings;
import app.network.connectivity.ConnectivityMonitor;
import app.network.connectivity.NetworkStateListener;
import app.network.connectivity.NetworkType;
import common.AppFlags;
import app.settings.config.AppConfig;
import app.core.util.Prefs;
import app.util.UiUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import java.util.stream.Stream;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.Optional;

import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.CacheControl;

import com.google.gson.Gson;

public class ApiRequest {

    public final Request.Builder okHttpBuilder = new Request.Builder();
    /**
     * Holds request parameters, not HTTP headers; they become query entries for GET, a form or
     * JSON body otherwise, and the signed string.
     */
    public final Map<String, String> headers = new HashMap<>();
    public final Uri.Builder urlBuilder;
    public final ApiConfig tokenProvider;
    public final app.config.ApiRequest request;
    public final Gson gson = new Gson();

    public final Uri baseUri;

    /**
     * When true, buildBody sends the parameter map as a JSON object with no sign field, instead of
     * a form.
     */
    public boolean jsonBody = false;
    /**
     * The max-age used for the Cache-Control header set by buildRequest; 300 seconds is five
     * minutes.
     */
    public int maxAgeSeconds = 300;


    public ApiRequest(ApiConfig tokenProvider, app.config.ApiRequest request, Uri baseUri, boolean applyDefaults) {
        this.baseUri = baseUri;
        this.tokenProvider = tokenProvider;
        this.request = request;
        // The endpoint is appended as already encoded, so reserved characters in it are not
        // escaped again.
        this.urlBuilder = baseUri.buildUpon().appendEncodedPath(this.request.getEndpoint());
        // MultipartApiRequest passes false here and calls its own addDefaults once its fields
        // exist.
        if (applyDefaults) {
            addDefaults(this.tokenProvider);
        }
    }

    public static Map<String, String> defaultParams(ApiConfig tokenProvider) {
        Map<String, String> map = new HashMap<>();


        // For a jwplayer player no defaults are sent; addTimeParams makes the same check, so such
        // requests carry neither defaults nor a timestamp.
        if (DeviceUtils.getPlayer() != null && DeviceUtils.getPlayer().getType().equals("jwplayer")) return map;


        map.put("version", "15.153");
        map.put("device_type", App.instance.config.getDeviceInfo().getDeviceType());
        map.put("platform", tokenProvider.getPlatform());
        map.put("partner", tokenProvider.getPartner());

        /*connection type*/
        AppConfig m_appConfig = App.instance.config;
        if (m_appConfig != null && m_appConfig.networkStateListener != null){
            NetworkStateListener l= m_appConfig.networkStateListener;
            // The listener is cast to ConnectivityMonitor, so any other NetworkStateListener
            // throws ClassCastException here.
            NetworkType c_networkType = ((ConnectivityMonitor)l).currentType;
            // Only WIFI and CELLULAR report their own value; OFFLINE and UNDEFINED both send
            // "wifi", as does a missing config or listener.
            map.put("connection",c_networkType== NetworkType.WIFI || c_networkType== NetworkType.CELLULAR?c_networkType.value:"wifi");
        }else {
            map.put("connection", "wifi");
        }

        map.put("language", Locale.getDefault().getLanguage());


        map.put("device_id", Prefs.getDeviceId());

        String adID = ((AdvertisingInfo) App.instance.config.getAdvertisingInfo()).getAdvertisingId();
        // An empty advertising id falls back to the device id, so device_ifa is set either way.
        if (!adID.isEmpty()) {
            map.put("device_ifa", adID);
        } else {
            map.put("device_ifa", Prefs.getDeviceId());
        }

        map.put("dnt", ((AdvertisingInfo) App.instance.config.getAdvertisingInfo()).getDoNotTrack());
        map.put("device_width", String.valueOf(App.instance.screenSize.x));
        map.put("device_height", String.valueOf(App.instance.screenSize.y));
        map.put("device_model", Build.MODEL);
        map.put("device_manufacturer", Build.MANUFACTURER);
        // These three fixed values are sent only when AppFlags.supportsUhd() is true.
        if(AppFlags.supportsUhd()) {
            map.put("max_res", String.valueOf(2160));
            map.put("max_bitrate", String.valueOf(9000));
            map.put("h265", String.valueOf(1));
        }

        String token = App.instance.getAuthToken();
        // A null or empty token leaves auth_token out.
        if (!TextUtils.isEmpty(token))
            map.put("auth_token", token);

        Object extraParams = DeviceUtils.getAppSettings().map(AppSettings::getExtraParams).orElse(null);
        // Added last, so extra parameters from AppSettings override any default with the same key.
        if (extraParams != null) map.putAll((Map<String, String>) extraParams);
        return map;
    }

    /**
     * Copies the request's headers onto the OkHttp builder and skips entries with a null name or
     * value. An Authorization value containing ::auth_token:: gets the stored token in its place,
     * so "Bearer ::auth_token::" becomes "Bearer " followed by the token. With no stored token it
     * throws, and buildRequest catches that.
     */
    public final void applyHeaders() {
        final Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                String headerValue = entry.getValue();
                if (entry.getKey() != null && headerValue != null) {
                    if ("Authorization".equalsIgnoreCase(entry.getKey()) && headerValue.contains("::auth_token::")) {
                        final String token = Prefs.getAuthToken();
                        if (TextUtils.isEmpty(token)) {
                            throw new IllegalArgumentException("Network request:" + urlBuilder.toString() + " aborted. Requires Authentication");
                        } else {
                            headerValue = headerValue.replace("::auth_token::", token);
                        }
                    }
                    okHttpBuilder.addHeader(entry.getKey(), headerValue);
                }
            }
        }
    }

    public final void applyMethod() {
        // GET signs the parameters into the URL query, while POST, PATCH and DELETE carry them in
        // a body from buildBody; names are matched case-sensitively, so "get" throws.
        switch (request.getMethod()) {
            case "GET":
                addSignature();
                okHttpBuilder.get();
                break;
            case "POST":
            case "PATCH":
            case "DELETE":
                if (request.getMethod().equals("DELETE")) {
                    okHttpBuilder.method("DELETE", buildBody());
                } else if (request.getMethod().equals("PATCH")) {
                    okHttpBuilder.method("PATCH", buildBody());
                } else {
                    if(request.getMethod().equals("POST"))
                        okHttpBuilder.post(buildBody());
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported HTTP method: " + request.getMethod());
        }
    }

    public final RequestBody buildBody() {

        // Timestamps are added before the body is built, so they appear in the form and in its
        // signature.
        addTimeParams();
        FormBody.Builder formEncoder = new FormBody.Builder();
        if (jsonBody) {
            String jsonStr = gson.toJson(headers);
            return RequestBody.create(jsonStr, MediaType.parse("application/json; charset=utf-8"));
        } else {
            Stream<Map.Entry<String, String>> paramStream = parameterStream();
            // Entries go into the form in the same sorted order that computeSignature joins.
            paramStream.forEachOrdered(new ParameterPutConsumer(formEncoder));

            String signature = computeSignature().orElse(null);
            // With no signing key, the form is sent without a sign field.
            if (signature != null) formEncoder.add("sign", signature);

            return formEncoder.build();
        }
    }

    public ApiRequest addParam(String key, Object value) {
        // Values pass through String.valueOf, so null becomes the text "null", and a later put
        // with the same key replaces the earlier value.
        headers.put(key, String.valueOf(value));
        return this;
    }

    public ApiRequest addParams(Map<String, String> params) {
        params.entrySet().forEach(new ParameterSetConsumer(this));
        return this;
    }

    public void addDefaults(ApiConfig tokenProvider) {
        headers.putAll(defaultParams(tokenProvider));
        // Request parameters go in after the defaults, so they override any default with the same
        // key.
        headers.putAll(request.getParameters());
    }

    public void addSignature() {
        addTimeParams();
        // Every parameter, timestamp included, is appended to the query in sorted order, and sign
        // comes last; sign is not in the map, so it is not part of the signed string.
        parameterStream()
                .forEachOrdered(new QueryAppendConsumer(this));
        String signature = computeSignature().orElse(null);
        if (signature != null) urlBuilder.appendQueryParameter("sign", signature);
    }

    public final void addTimeParams(){


        if (DeviceUtils.getPlayer() != null && DeviceUtils.getPlayer().getType().equals("jwplayer")) return;

        // put replaces earlier values, so a second call keeps only the latest timestamp and
        // timezone.
        headers.put("timestamp", UiUtils.getTimestamp());
        headers.put("timezone", UiUtils.getTimezone());
    }

    public final Stream<Map.Entry<String, String>> parameterStream() {
        // The query, the form body and the signed string all read this stream, so they list
        // entries in one order.
        return headers.entrySet().stream().sorted(EntryKeyComparator.INSTANCE);
    }

    public final Optional<String> computeSignature() {
        String salt = tokenProvider.getSigningKey();
        // A null or empty key gives no signature, and callers then omit sign; a signing exception
        // is printed and treated the same way.
        if (!TextUtils.isEmpty(salt)) {
            String paramString = UiUtils.joinParams(parameterStream(), false);
            try {
                return Optional.of(UiUtils.hmacSign(paramString, salt));
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        return Optional.empty();
    }

    public Request buildRequest() {
        // applyMethod runs first because, for GET, it appends the signed query to urlBuilder,
        // which is read when the URL is set below.
        applyMethod();

        CacheControl cacheControl = new CacheControl.Builder().maxAge(maxAgeSeconds, TimeUnit.SECONDS).build();

        String userAgent = System.getProperty("http.agent");
        // The app's user agent replaces the system http.agent value whenever the app instance
        // exists.
        if (App.instance != null) {
            userAgent = App.instance.getUserAgent();
        }
        // A header failure, such as a missing auth token, is attached as a tag under Object.class,
        // and the request gets a fixed placeholder URL with no cache control or User-Agent.
        try {
            applyHeaders();
        } catch (Exception e) {
            okHttpBuilder.tag(Object.class,e);
            okHttpBuilder.url("http://emptyurl");
            return okHttpBuilder.build();
        }
        okHttpBuilder.cacheControl(cacheControl);
        okHttpBuilder.url(urlBuilder.toString());
        // header() replaces any User-Agent value that applyHeaders added.
        okHttpBuilder.header("User-Agent", userAgent);
        return okHttpBuilder.build();
    }

    public Uri buildUrl() {
        // Runs applyMethod for its effect on urlBuilder: GET yields the signed URL, while for
        // other methods the parameters go into the builder's body and the URL carries none.
        applyMethod();
        return urlBuilder.build();
    }
}
