package app.push;

import com.google.firebase.messaging.RemoteMessage;

public final class ContentBMapper implements java.util.function.Function
{
    public static final ContentBMapper INSTANCE = new ContentBMapper();

    @Override
    public Object apply(Object result) {
        // Casts its input to RemoteMessage.Notification and returns its body; another type throws.
        return ((RemoteMessage.Notification) result).getBody();
    }
}
