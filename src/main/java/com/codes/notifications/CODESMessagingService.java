/*
 * Turns each incoming push into a system notification and passes refreshed tokens on.
 * onMessageReceived reads the notification part and the data payload through mapper functions. It
 * picks the title and text with fallbacks and puts the data's redirect on a launch intent. It then
 * posts on the "push" channel, with a large icon that fetchImage downloads synchronously before
 * posting. onNewToken only forwards the token to UpdateFCMTokenService.
 */
package com.codes.notifications;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.codes.app.App;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lightsoutsports.ott.R;

import java.io.IOException;
import java.util.Optional;

import app.push.BodyMapper;
import app.push.ContentAMapper;
import app.push.ContentBMapper;
import app.push.DataPayloadMapper;
import app.push.MessageMapper;
import app.push.PushTokenMapper;
import app.push.RedirectMapper;
import app.push.SubtitleMapper;
import app.push.ThumbnailMapper;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives pushes: posts each message as a notification (title, text, subtitle and thumbnail) whose
 * tap opens the app with the message's redirect link, and hands a new token to UpdateFCMTokenService.
 */
public class CODESMessagingService extends FirebaseMessagingService {

    /**
     * The same id is used to create the channel and to build each notification, and the two must
     * match for the notification to post on Android 8 and later.
     */
    public static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Optional.map yields an empty Optional when a mapper returns null. The raw Optional type
        // is why each value read from it needs a cast.
        Optional notification = Optional.of(message).map(PushTokenMapper.INSTANCE);
        Optional data = Optional.of(message).map(DataPayloadMapper.INSTANCE);
        // The notification's title and body; a data-only message gives its body or message.
        String title = (String) notification.map(ContentAMapper.INSTANCE).orElse(getString(R.string.app_name));
        // The text is taken from the notification's body, then the data's body, then the data's
        // message, and is null when none of them is present.
        String text = (String) notification.map(ContentBMapper.INSTANCE)
                .orElse(data.map(BodyMapper.INSTANCE).orElse(data.map(MessageMapper.INSTANCE).orElse(null)));
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        data.map(RedirectMapper.INSTANCE).ifPresent(redirect -> open.setData(Uri.parse((String) redirect)));

        // One value serves as both the PendingIntent request code and the notification id, so each
        // push gets its own entry instead of replacing the last one. The cast keeps the low 32
        // bits: an uptime of 5,000,000,000 ms becomes 705,032,704.
        int id = (int) SystemClock.uptimeMillis();
        PendingIntent tap = PendingIntent.getActivity(this, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels exist only from API 26. Creating the same id again on a later message does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(android.app.NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.push_channel_name), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Auto-cancel removes the notification once it is tapped. The image download in
        // setLargeIcon finishes before notify is called.
        NotificationManagerCompat.from(this).notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText((String) data.map(SubtitleMapper.INSTANCE).orElse(null))
                .setLargeIcon(fetchImage((String) data.map(ThumbnailMapper.INSTANCE).orElse(null)))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /**
     * The image at url, fetched with the app's HTTP client (this runs off the main thread); null
     * when there is no url or no image can be had there.
     */
    private static Bitmap fetchImage(String url) {
        // HttpUrl.parse returns null for text that is not an http or https URL, so a missing URL
        // and an unusable one both end here.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        Request request = new Request.Builder().url(httpUrl).build();
        // Try-with-resources closes the response. A non-2xx answer gives null, and so does a body
        // that BitmapFactory cannot decode.
        try (Response response = App.instance.services.api.client.httpClient.newCall(request).execute()) {
            return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        } catch (IOException e) {
            // A network failure only drops the large icon, and the notification is still posted.
            return null;
        }
    }

    @Override
    public void onNewToken(String token) {
        UpdateFCMTokenService.enqueue(this, token);
    }
}
