/*
 * Holds an API request template in plain fields, and its getters answer null fields with defaults:
 * no parameters, no extra headers, GET, and the endpoint as the type.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * A request template loaded from configuration. Plain fields, so a Gson round trip copies it.
 */
public class ParameterizedRequest implements ApiRequest {

    public String type;
    public String endpoint;
    public String method;
    public Map<String, String> parameters;
    public Map<String, String> headers;

    public ParameterizedRequest() {
    }

    public ParameterizedRequest(String type, String endpoint, String method) {
        this.type = type;
        this.endpoint = endpoint;
        this.method = method;
    }

    @Override
    public Map<String, String> getExtendedParameters() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns the held map itself, so changes made through it reach the template; only a null
        // field gives a fresh empty map.
        return parameters == null ? new HashMap<>() : parameters;
    }

    /**
     * Values are kept as text.
     */
    public void setParameters(Map<String, ?> newParameters) {
        parameters = new HashMap<>();
        for (Map.Entry<String, ?> entry : newParameters.entrySet()) {
            // String.valueOf turns a Long 5 into "5" and a null value into the text null; a null
            // map throws NullPointerException.
            parameters.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    @Override
    public String getEndpoint() {
        return endpoint == null ? "" : endpoint;
    }

    @Override
    public Map getHeaders() {
        return headers == null ? RequestDefaults.headersOf(this) : headers;
    }

    @Override
    public String getMethod() {
        return method == null ? "GET" : method;
    }

    @Override
    public String getType() {
        // With type null and endpoint "videos", RequestDefaults gives "videos"; with both null,
        // the empty text.
        return type == null ? RequestDefaults.typeOf(this) : type;
    }

    @Override
    public boolean isValid() {
        return endpoint != null && !endpoint.isEmpty();
    }
}
