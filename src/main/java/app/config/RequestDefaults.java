package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Defaults for templates that define no headers or type of their own.
 */
public final class RequestDefaults {

    private RequestDefaults() {
    }

    /**
     * No extra HTTP headers.
     */
    public static Map<String, String> headersOf(ApiRequest request) {
        return new HashMap<>();
    }

    /**
     * The type is the endpoint's name.
     */
    public static String typeOf(ApiRequest request) {
        return request.getEndpoint();
    }
}
