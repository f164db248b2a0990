/*
 * Maps a parameter entry to its value. The stored current or elapsed time replaces either
 * placeholder token, and any other value passes through.
 */
package app.network.request;

import java.util.Map;

/**
 * Allows to replace previously defined identifiers by time values.
 */
public final class TimeValueMapper implements java.util.function.Function<Map.Entry<String, String>, String> {

	public final String currentTime;
	public final String elapsedTime;

	public TimeValueMapper(String currentTime, String elapsedTime) {
		this.currentTime = currentTime;
		this.elapsedTime = elapsedTime;
	}

	@Override
	public final String apply(Map.Entry<String, String> e) {
		final String dirty = e.getValue();
		// Matching is exact. A value with surrounding spaces is returned unchanged, and a null
		// value also passes through.
		if ("::time_current::".equals(dirty))
			return currentTime;
		if ("::time_elapsed::".equals(dirty))
			return elapsedTime;
		return dirty;
	}
}
