/*
 * Describes the configuration call: a GET to the getconfiguration endpoint with no parameters. It
 * always reports itself valid, and its headers and type come from RequestDefaults.
 */
package app.network.request;

import app.config.ApiRequest;
import app.config.RequestDefaults;

import java.util.Collections;
import java.util.Map;

/**
 * The request object for the configuration endpoint. It has no request parameters.
 */
public class ConfigurationRequest implements ApiRequest {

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
		return "getconfiguration";
	}

	@Override
	public Map getHeaders() {
		// Headers and type are computed by the shared defaults for this request instead of being
		// fixed here.
		return RequestDefaults.headersOf(this);
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public String getType() {
		return RequestDefaults.typeOf(this);
	}

	@Override
	public boolean isValid() {
		// With no parameters there is nothing to check.
		return true;
	}
}
