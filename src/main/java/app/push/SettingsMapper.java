package app.push;

import app.core.config.model.AppConfig;

public final class SettingsMapper
implements j.a.j0.g_2
{
	public static final SettingsMapper INSTANCE = new SettingsMapper();

	@Override
	public Object apply(final Object source) {
		// Lets registerDevice go from the config to its apiSession and its API callbacks.
		return ((AppConfig) source).apiSession;
	}
}
