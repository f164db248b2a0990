/*
 * Reports a list of strings decoded from a response body after the catalog's extractBody has
 * prepared it for the given request. Network failures, unsuccessful statuses and unparsable bodies
 * all report false with null.
 */
package app.api.auth;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.api.request.ApiCallbacks;
import app.config.ApiRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a list of strings from the response and reports it.
 */
public class StringListCallback implements Callback {

    public final ApiCallbacks.CompletionCallback callback;
    public final ApiRequest request;
    public final ProductCatalog controller;

    public StringListCallback(ProductCatalog controller, ApiCallbacks.CompletionCallback callback, ApiRequest request) {
        this.controller = controller;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) callback.onResult(false, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        // extractBody is given no request object, and a null result is reported as failure.
        String body = controller.extractBody(request, response.body().string(), null);
        if (body == null) {
            callback.onResult(false, null);
            return;
        }
        try {
            // The prepared body must be a JSON array of strings. Other shapes throw and are
            // reported as failure, while an empty body decodes to null and is still reported as
            // success.
            List<String> list = controller.gson.fromJson(body, new TypeToken<ArrayList<String>>() {}.getType());
            callback.onResult(true, list);
        } catch (JsonSyntaxException | ClassCastException ex) {
            ex.printStackTrace();
            callback.onResult(false, null);
        }
    }
}
