/*
 * Function over RemoteMessage; a null notification part passes through, and any other input type
 * throws ClassCastException.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;

/** Returns the message's notification part. */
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
