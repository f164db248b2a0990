package app.push;

import java.util.Map;

/** Reads the "redirect" entry from a notification data map. */
public final class RedirectMapper
implements java.util.function.Function
{
	public static final RedirectMapper INSTANCE = new RedirectMapper();

	@Override
	public Object apply(final Object pending)
	{
		final Map map = (Map) pending;
		// Returns null without "redirect"; a non-String value throws ClassCastException.
		return (String) map.get("redirect");
	}
}
