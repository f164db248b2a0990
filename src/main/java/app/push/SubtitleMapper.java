package app.push;

import java.util.Map;

/** Reads the "subtitle" entry from a notification data map. */
public final class SubtitleMapper
implements java.util.function.Function
{
	public static final SubtitleMapper INSTANCE = new SubtitleMapper();

	@Override
	public Object apply(final Object pending)
	{
		final Map map = (Map) pending;
		// Null when "subtitle" is absent; a non-String value throws ClassCastException.
		return (String) map.get("subtitle");
	}
}
