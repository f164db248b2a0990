package app.config;

import java.util.Map;

/**
 * A request template: the endpoint, method, type, parameters and HTTP headers of one API call.
 * app.network.request.ApiRequest builds the signed HTTP request from it.
 */
public interface ApiRequest {

    Map<String, String> getExtendedParameters();

    Map<String, String> getParameters();

    String getEndpoint();

    Map getHeaders();

    String getMethod();

    String getType();

    boolean isValid();
}
