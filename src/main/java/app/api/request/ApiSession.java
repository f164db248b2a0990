package app.api.request;

import android.os.Handler;
import android.os.Looper;

import com.codes.entity.CODESObject;
import com.codes.entity.cues.Product;
import com.codes.network.content.BooleanContent;
import com.codes.network.content.DumpHeadersContent;
import com.codes.network.content.MessagesContent;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import app.config.GsonProvider;
import app.network.request.ApiRequest;
import app.network.request.BooleanResponseHandler;
import app.network.request.DataResponseHandler;
import app.network.request.DiscardingCallback;
import app.network.request.MessagesResponseHandler;
import app.network.request.RequestRegistry;
import app.network.request.TimeValueMapper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The app's API: named requests from the registry, sent through the client, answered to
 * callbacks on the main thread.
 */
public class ApiSession implements ApiCallbacks {

    public final ApiClient client;
    /**
     * The request templates; installed when the configuration loads. Until then the registry has
     * no map, and the first request loads the configuration.
     */
    public RequestRegistry requestRegistry = new RequestRegistry(null);
    public final Gson gson = GsonProvider.getGson();

    public ApiSession(ApiClient client) {
        this.client = client;
    }

    /**
     * True once request templates are installed, so the session can send requests.
     */
    public boolean hasRequestTemplates() {
        return requestRegistry.requests != null;
    }

    public ApiRequest createRequest(String name) {
        return client.buildRequest(requestRegistry.getRequest(name));
    }

    /**
     * A page of typed objects.
     */
    public <T extends CODESObject> void getContent(String name, Map<String, String> params, ContentCallback<T> callback) {
        app.config.ApiRequest template = requestRegistry.getRequest(name);
        ApiRequest request = client.buildRequest(template).addParams(params);
        client.send(request, new DataResponseHandler<>(callback, template), false);
    }

    /**
     * A page of typed objects, from the disk cache while it is fresh.
     */
    public <T extends CODESObject> void getCachedContent(String name, ContentCallback<T> callback) {
        client.loadCached(createRequest(name), callback);
    }

    /**
     * Content of the given class.
     */
    public <T extends MessagesContent> void getMessages(String name, Map<String, String> params, Class<T> contentClass, MessagesCallback<T> callback) {
        app.config.ApiRequest template = requestRegistry.getRequest(name);
        ApiRequest request = client.buildRequest(template).addParams(params);
        client.send(request, new MessagesResponseHandler<>(contentClass, callback, template), false);
    }

    /**
     * Registers this device's push token; force asks the server to register it again.
     */
    public void registerPushToken(String token, String deviceId, boolean force, MessagesCallback<BooleanContent> callback) {
        ApiRequest request = createRequest("register_push");
        request.addParam("token", token);
        request.addParam("device_id", deviceId);
        request.addParam("force", force ? "1" : "0");
        client.send(request, new BooleanResponseHandler(callback), true);
    }

    /**
     * The headers the API received, as content.
     */
    public void dumpHeaders(MessagesCallback<DumpHeadersContent> callback) {
        sendForResult("dump_headers", new ContentResultCallback(this, callback));
    }

    /**
     * The body of a named request as text; null when it failed.
     */
    public CompletableFuture<String> fetchText(String name) {
        CompletableFuture<String> result = new CompletableFuture<>();
        sendForResult(name, new ResultCallbackAdapter(this, result));
        return result;
    }

    /**
     * Sends a named request and reports the status and body to callback, on the main thread.
     */
    public void sendForResult(String name, ApiCallbacks.ResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        client.send(createRequest(name), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(-1, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    main.post(() -> callback.onSuccess(response.code(), body));
                } else {
                    main.post(() -> callback.onError(response.code(), response.message(), body));
                }
            }
        }, false);
    }

    /**
     * Sends a tracking request with params; its values ::time_current:: and ::time_elapsed:: take
     * the given times, and the answer is not read.
     */
    public void sendTimed(String name, Map<String, String> params, String currentTime, String elapsedTime) {
        ApiRequest request = createRequest(name).addParams(params);
        TimeValueMapper mapper = new TimeValueMapper(currentTime, elapsedTime);
        request.headers.entrySet().forEach(entry -> entry.setValue(mapper.apply(entry)));
        client.send(request, new DiscardingCallback(), false);
    }

    /**
     * The URL that upgrades the user to product.
     */
    public String getUpgradeUrl(Product product) {
        return new UpgradeRequestFactory(requestRegistry, client).buildUpgradeRequest(product);
    }
}
