package app.network.request;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A rule applied to {@link ApiRequest}s that holds the names of the parameters it targets.
 */
public abstract class ParameterRule {

	/**
	 * The target names of parameters.
	 */
	public final Set<String> names;

	/**
	 * Duplicate names collapse into one set entry. Called with no names, the set is empty.
	 */
	public ParameterRule(String... value) {
		names = new HashSet<>();
		names.addAll(Arrays.asList(value));
	}

	/**
	 * Applies this rule to a request.
	 *
	 * @param r the request to apply the rule to
	 */
	public abstract void filter(ApiRequest r);
}
