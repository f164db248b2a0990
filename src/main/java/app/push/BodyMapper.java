package app.push;

import java.util.Map;

/** Reads the "body" entry from a notification data map. */
public final class BodyMapper
implements java.util.function.Function
{
	public static final BodyMapper INSTANCE = new BodyMapper();

	@Override
	public Object apply(final Object pending)
	{
		final Map map = (Map) pending;
		// Null when "body" is absent; a non-String value throws on the cast.
		return (String) map.get("body");
	}
}
