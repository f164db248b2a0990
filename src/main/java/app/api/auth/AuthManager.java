package app.api.auth;

import com.codes.entity.CODESContentObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.config.ApiRequest;
import app.config.ParameterizedRequest;
import app.core.util.Prefs;
import okhttp3.Callback;

/**
 * The feed catalog's product and account side: the product and token requests, and the token
 * refresh.
 */
public class AuthManager extends ProductCatalog {

    /**
     * True while a token refresh is under way.
     */
    public boolean refreshing;

    public AuthManager() {
        productIds = Arrays.asList("get_products", "get_product_details");
    }

    @Override
    public void execute(app.network.request.ApiRequest request, Callback responseCallback, boolean auth) {
        if (auth) {
            getRequestExecutor().sendRequest(request, responseCallback);
        } else {
            getRequestExecutor().sendDefault(request, responseCallback);
        }
    }

    @Override
    public Map<String, ParameterizedRequest> getRequestTemplates() {
        Map<String, ParameterizedRequest> templates = new LinkedHashMap<>();
        templates.put("get_products", new ParameterizedRequest("get_products", "products", "GET"));
        templates.put("get_product_details", new ParameterizedRequest("get_product_details", "products/details", "GET"));
        templates.put("refresh_token", new ParameterizedRequest("refresh_token", "auth/refresh", "POST"));
        templates.put("premium_upgrade", new ParameterizedRequest("premium_upgrade", "premium/upgrade", "GET"));
        return templates;
    }

    /**
     * The payload of a response: the "data" member when the body is wrapped in one, else the body.
     * Null when the body is empty or not JSON.
     */
    @Override
    public String extractBody(ApiRequest template, String body, CODESContentObject content) {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(body);
            if (root.isJsonObject() && ((JsonObject) root).has("data")) {
                return ((JsonObject) root).get("data").toString();
            }
            return root.isJsonObject() || root.isJsonArray() ? body : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Asks for a new auth token with the stored refresh token, unless a refresh is under way.
     */
    public void refreshToken(TokenRefreshListener listener) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        ApiRequest template = getRequestFactory().getRequest("refresh_token");
        app.network.request.ApiRequest request = getRequestExecutor().buildRequest(template);
        request.addParam("refresh_token", Prefs.getString("refresh_token", ""));
        execute(request, new TokenRefreshCallback(this, listener, template), true);
    }
}
