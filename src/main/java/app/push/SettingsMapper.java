/*
 * Used in registerDevice's Optional chain, where a null apiSession empties the Optional;
 * non-AppConfig input throws ClassCastException.
 */
package app.push;

import app.settings.config.AppConfig;

import app.api.request.ApiSession;

public final class SettingsMapper
implements java.util.function.Function<Object, ApiSession>
{
	public static final SettingsMapper INSTANCE = new SettingsMapper();

	@Override
	public ApiSession apply(final Object source) {
		return ((AppConfig) source).apiSession;
	}
}
