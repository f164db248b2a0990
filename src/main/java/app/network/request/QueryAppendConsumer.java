package app.network.request;

import java.util.Map;

/**
 * An instance of a {@link io.reactivex.functions.Consumer} for request query parameters.
 */
public final class QueryAppendConsumer implements java.util.function.Consumer<Map.Entry<String, String>> {

	public final ApiRequest request;

	public QueryAppendConsumer(ApiRequest request) {
		this.request = request;
	}

	/**
	 * Entries go into the request's URL query string, not into the parameters set through
	 * addParam.
	 */
	@Override
	public final void accept(Map.Entry<String, String> e) {
		request.urlBuilder.appendQueryParameter(e.getKey(), e.getValue());
	}
}
