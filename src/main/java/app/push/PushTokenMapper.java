package app.push;

import com.google.firebase.messaging.RemoteMessage;

/** Returns the message's payload object, building it from the message extras on first use. */
public final class PushTokenMapper
implements java.util.function.Function
{
	public static final PushTokenMapper INSTANCE = new PushTokenMapper();

	@Override
	public Object apply(final Object o)
	{
		return ((RemoteMessage) o).getNotification();
	}
}
