package app.config;

import java.util.Collections;
import java.util.Map;

/**
 * Stands where no template could be found: a GET of the API root that is never valid.
 */
public class EmptyRequest implements ApiRequest {

    @Override
    public Map<String, String> getExtendedParameters() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParameters() {
        return Collections.emptyMap();
    }

    @Override
    public String getEndpoint() {
        return "";
    }

    @Override
    public Map getHeaders() {
        return RequestDefaults.headersOf(this);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
