package app.push;

import java.util.Map;

/** Reads the "thumbnail_url" entry from a notification data map. */
public final class ThumbnailMapper
implements java.util.function.Function
{
	public static final ThumbnailMapper INSTANCE = new ThumbnailMapper();

	@Override
	public Object apply(final Object pending)
	{
		final Map map = (Map) pending;
		// Null when the key is missing; a non-String value fails the cast.
		return (String) map.get("thumbnail_url");
	}
}
