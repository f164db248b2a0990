package app.network.request;

import java.util.Map;

/**
 * An instance of a {@link io.reactivex.functions.Consumer} for request parameters.
 */
public final class ParameterSetConsumer implements java.util.function.Consumer<Map.Entry<String, String>> {

	public final ApiRequest target;

	public ParameterSetConsumer(ApiRequest target) {
		this.target = target;
	}

	/**
	 * Every entry is added to the target through addParam, key then value, with no filtering.
	 */
	@Override
	public final void accept(Map.Entry<String, String> e) {
		target.addParam(e.getKey(), e.getValue());
	}
}
