package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.codes.app.App;
import com.codes.network.content.InitialConfigurationContent;

import timber.log.Timber;

/**
 * Helpers for images and views.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The app's icon style: the image fits its view and keeps its proportions.
     */
    public static void applyIconStyle(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
    }

    /**
     * Tints the icon with the theme's accent colour, when the theme gives one.
     */
    public static void applyTint(ImageView imageView) {
        InitialConfigurationContent content = App.instance.config.content;
        Integer accent = content == null || content.theme == null ? null : content.theme.getAccentColor();
        if (accent != null) {
            imageView.setColorFilter(accent, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * The screen's width in px.
     */
    public static int getScreenWidth() {
        return App.instance.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets the margins (px) of a view whose layout params have margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        view.requestLayout();
    }

    /**
     * The same padding (px) on all four sides.
     */
    public static void setPadding(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * Opens url in the app that handles it, such as the browser; nothing without an activity.
     */
    public static void openUrl(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Timber.w("No app opens %s", url);
        }
    }
}
