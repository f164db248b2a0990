package app.push;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Builds and caches the message's string data map from its extras, leaving out the
 * google., gcm., from, message_type and collapse_key entries.
 */
public final class DataPayloadMapper
implements java.util.function.Function
{
	public static final DataPayloadMapper INSTANCE = new DataPayloadMapper();

	@Override
	public Object apply(final Object o)
	{
		return ((RemoteMessage) o).getData();
	}
}
