package app.api.request;

import android.net.Uri;

import com.codes.app.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.core.config.ApiConfig;
import app.core.util.Prefs;
import app.network.cache.DiskCache;
import app.network.request.ApiRequest;
import app.network.request.ParameterRule;
import common.AppFlags;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * Turns request templates into signed requests and sends them with the app's OkHttpClient.
 */
public class ApiClient {

    /**
     * The setting that points the app at its API server.
     */
    public static final String BASE_URL_KEY = "api_base_url";

    public final ApiConfig apiConfig;
    public final String defaultBaseUrl;
    public final OkHttpClient httpClient;
    public final DiskCache diskCache;
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Applied to the requests whose type a rule names.
     */
    public final List<ParameterRule> rules = new ArrayList<>();

    public ApiClient(ApiConfig apiConfig, String defaultBaseUrl, OkHttpClient httpClient, DiskCache diskCache) {
        this.apiConfig = apiConfig;
        this.defaultBaseUrl = defaultBaseUrl;
        this.httpClient = httpClient;
        this.diskCache = diskCache;
    }

    /**
     * The API's base URL: the setting when one is stored, else the built-in one.
     */
    public Uri getBaseUri() {
        return Uri.parse(Prefs.getString(BASE_URL_KEY, defaultBaseUrl));
    }

    /**
     * A signed request with the default parameters, from a template.
     */
    public ApiRequest buildRequest(app.config.ApiRequest template) {
        ApiRequest request = new ApiRequest(apiConfig, template, getBaseUri(), true);
        rules.stream().filter(rule -> rule.names.contains(template.getType())).forEach(new RequestConsumer(request));
        return request;
    }

    /**
     * Sends a request; in the feed-adapter mode the feed catalog decides how. link marks a request
     * that must not be served from a cache.
     */
    public void send(ApiRequest request, Callback callback, boolean link) {
        if (AppFlags.isEnabled()) {
            App.instance.services.feedCatalog.dispatchItem(this, request, callback, link);
        } else if (link) {
            sendRequest(request, callback);
        } else {
            sendDefault(request, callback);
        }
    }

    /**
     * Sends the request fresh: caches may not answer it.
     */
    public void sendRequest(ApiRequest request, Callback callback) {
        request.maxAgeSeconds = 0;
        httpClient.newCall(request.buildRequest()).enqueue(callback);
    }

    /**
     * Sends the request with its default cache age.
     */
    public void sendDefault(ApiRequest request, Callback callback) {
        httpClient.newCall(request.buildRequest()).enqueue(callback);
    }

    /**
     * Answers a content request from the disk cache, or from the network on a miss, off the main
     * thread.
     */
    public void loadCached(ApiRequest request, ContentCallback<?> callback) {
        executor.execute(new CacheLoadTask(this, request.buildRequest(), callback));
    }
}
