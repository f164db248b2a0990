package app.push;

import android.os.Bundle;

import g.k.d.w.i0;

/**
 * Builds and caches the message's string data map from its extras, leaving out the
 * google., gcm., from, message_type and collapse_key entries.
 */
public final class DataPayloadMapper
implements j.a.j0.g_2
{
	public static final DataPayloadMapper INSTANCE = new DataPayloadMapper();

	@Override
	public Object apply(final Object o)
	{
		final i0 pending = (i0) o;
		// Built once and cached in c, so later calls return the same map.
		if (pending.c == null)
		{
			final Bundle extras = pending.a_4;
			final f.f.a<String, String> map = new f.f.a<>();

			for (final String key : extras.keySet()) {
				final Object value = extras.get(key);
				// Non-string extras are dropped, so the map holds only string values.
				if (value instanceof String) {
					final String stringValue = (String) value;
					if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
						map.put(key, stringValue); }}}

			pending.c = map;
		}
		return pending.c;
	}
}
