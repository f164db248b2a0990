package app.core.ui.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Puts images into views: the app's drawables, and images fetched from a URL.
 */
public class ImageLoader {

    public final OkHttpClient httpClient = new OkHttpClient();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The URL each view waits for; an answer for an older URL is dropped.
     */
    public final Map<ImageView, String> pending = new WeakHashMap<>();

    public void load(int drawableRes, ImageView target) {
        pending.remove(target);
        target.setImageResource(drawableRes);
    }

    /**
     * Shows placeholderRes until the image at url arrives; a missing, unusable or failing image
     * leaves the placeholder.
     */
    public void loadImage(String url, ImageView target, int placeholderRes) {
        load(placeholderRes, target);
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        pending.put(target, url);
        httpClient.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.w("No image at %s", url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                mainHandler.post(() -> {
                    if (bitmap != null && url.equals(pending.get(target))) {
                        pending.remove(target);
                        target.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
