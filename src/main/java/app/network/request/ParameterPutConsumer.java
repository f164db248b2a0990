/*
 * Adds each string key/value entry it receives to a shared form body builder, so iterating a
 * parameter map fills a form body.
 */
package app.network.request;

import java.util.Map;

import okhttp3.FormBody;

/**
 * An instance of a {@link io.reactivex.functions.Consumer} for parameters.
 */
public final class ParameterPutConsumer implements java.util.function.Consumer<Map.Entry<String, String>> {

	public final FormBody.Builder params;

	public ParameterPutConsumer(FormBody.Builder params) {
		this.params = params;
	}

	@Override
	public final void accept(Map.Entry<String, String> e) {
		// A repeated key is added again, not replaced.
		params.add(e.getKey(), e.getValue());
	}
}
