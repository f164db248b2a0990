package app.network.request;

import java.util.Map;

/**
 * An instance of a {@link io.reactivex.functions.Consumer} for parameters.
 */
public final class ParameterPutConsumer implements io.reactivex.functions.Consumer<Map.Entry<String, String>> {

	public final p.v.a params;

	public ParameterPutConsumer(p.v.a params) {
		this.params = params;
	}

	/**
	 * Each entry's key goes first and its value second, both passed as they are.
	 */
	@Override
	public final void accept(Map.Entry<String, String> e) {
		params.a(e.getKey(), e.getValue());
	}
}
