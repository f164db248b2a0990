package app.network.request;

import com.codes.app.App;

import app.config.EmptyRequest;
import app.config.ApiRequest;
import app.config.ParameterizedRequest;
import common.AppFlags;

import com.google.gson.Gson;

import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A mapping of request names to {@link ParameterizedRequest}.
 */
public class RequestRegistry {

	public final Map<String, ParameterizedRequest> requests;

	public final Gson gson;

	public RequestRegistry(Map<String, ParameterizedRequest> requests) {
		this.requests = requests;
		// This plain Gson deep-copies registered requests through JSON. Only fields Gson
		// serializes carry over, and the copy is always a ParameterizedRequest.
		this.gson = new Gson();
	}

	/**
	 * Produces a new {@link ApiRequest} from the registered request of the given name.
	 * <p>
	 * This method returns an {@link EmptyRequest} when no requests are registered, or when no
	 * matching name could be found and {@link AppFlags#isEnabled()} is set; otherwise a missing
	 * name throws a {@link NoSuchElementException}.
	 *
	 * @param name identifier of the API request
	 * @return a "clean" copy of the request
	 */
	public ApiRequest getRequest(String name) {
		// A null map triggers a configuration reload, and this call still gets an EmptyRequest.
		if (requests == null) {
			App.instance.reloadConfiguration();
			return new EmptyRequest();
		}
		if (!requests.containsKey(name)) {
			if (AppFlags.isEnabled())
				return new EmptyRequest();
			else
				throw new NoSuchElementException("request not found: " + name);
		}
		// make a copy so the registered request is not modified
		return gson.fromJson(gson.toJson(requests.get(name)), ParameterizedRequest.class);
	}
}
