package app.push;

import java.util.Map;

/** Reads the "message" entry from a notification data map. */
public final class MessageMapper
implements java.util.function.Function
{
	public static final MessageMapper INSTANCE = new MessageMapper();

	@Override
	public Object apply(final Object pending)
	{
		final Map map = (Map) pending;
		// Returns null when the key is absent; a non-String value throws.
		return (String) map.get("message");
	}
}
