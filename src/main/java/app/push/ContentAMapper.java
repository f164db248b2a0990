package app.push;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Returns the notification's title; an input of any other type throws ClassCastException.
 */
public final class ContentAMapper implements java.util.function.Function
{
    public static final ContentAMapper INSTANCE = new ContentAMapper();

    @Override
    public Object apply(Object result) {
        return ((RemoteMessage.Notification) result).getTitle();
    }
}
