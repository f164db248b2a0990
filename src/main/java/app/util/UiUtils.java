package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.codes.app.App;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.core.util.Prefs;
import app.navigation.ClickTracker;
import app.ui.TextStyles;

/**
 * Helpers for texts, times and request parameters.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /**
     * Seconds since the epoch.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * "key=value" pairs joined by "&", in the stream's order; encode URL-encodes keys and values.
     */
    public static String joinParams(Stream<Map.Entry<String, String>> entries, boolean encode) {
        return entries.map(e -> encode ? Uri.encode(e.getKey()) + "=" + Uri.encode(e.getValue()) : e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
    }

    /**
     * HMAC-SHA256 of data with key, as lower-case hex.
     */
    public static String hmacSign(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * A "::name::" key becomes the app's string resource of that name; a key without a resource
     * is returned without its colons, and any other text as it is.
     */
    public static String localize(Context context, String key) {
        if (key == null || !key.startsWith("::") || !key.endsWith("::") || key.length() < 5) {
            return key;
        }
        String name = key.substring(2, key.length() - 2);
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }

    /**
     * dp in px on this device's screen.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * App.instance.getResources().getDisplayMetrics().density);
    }

    /**
     * A "#rrggbb" or "#aarrggbb" colour as an ARGB int; 0 for null or bad text.
     */
    public static int parseColor(String color) {
        if (color == null) {
            return 0;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Fills view's background with the colour given as text.
     */
    public static void applyBackgroundColor(Context context, View view, String color) {
        view.setBackgroundColor(parseColor(color));
    }

    /**
     * The app's drawable of that name; 0 for a null, empty or unknown name.
     */
    public static int getDrawableId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The query parameters of uri; the first value of a repeated name wins.
     */
    public static Map<String, String> parseQuery(Uri uri) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        return query;
    }

    /**
     * The style's typeface and size (sp), and the colour.
     */
    public static void applyTextStyle(TextView view, TextStyles.Style style, int color) {
        view.setTypeface(style.typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        view.setTextColor(color);
    }

    /**
     * True for a colour too dark for dark text.
     */
    public static boolean isDarkColor(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    /**
     * Free-to-play is over: its start time is forgotten.
     */
    public static void cancelFreeToPlay(Context context) {
        Prefs.getPreferences().edit().remove("freeToPlayTimestamp").apply();
    }

    /**
     * A purchase is given up: the section or content kept for after it is forgotten.
     */
    public static void clearPurchaseState(Context context) {
        ClickTracker.setPendingSection(null);
        ClickTracker.setPendingContent(null);
    }

    public static void showAlert(Context context, int titleRes, int messageRes) {
        new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showConfirmDialog(Activity activity, int titleRes, String message,
                                         int positiveRes, DialogInterface.OnClickListener positive,
                                         int negativeRes, DialogInterface.OnClickListener negative) {
        // Leaving the dialog with back or a touch outside counts as the negative button.
        new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(message)
                .setPositiveButton(positiveRes, positive).setNegativeButton(negativeRes, negative)
                .setOnCancelListener(dialog -> negative.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)).show();
    }

    /**
     * A progress bar's drawable: the track in trackColor, the progress over it in progressColor.
     */
    public static Drawable createProgressDrawable(int progressColor, int trackColor) {
        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(trackColor),
                new ClipDrawable(new ColorDrawable(progressColor), Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Seconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format("%d:%02d", minutes, seconds % 60);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The amount of a display price: "$4.99" and "9,99 €" give 4.99 and 9.99, "$1,234.50" gives
     * 1234.5; 0.0 when it has none. The last separator is the decimal one when one or two digits
     * follow it.
     */
    public static double parsePrice(String price) {
        String digits = price.replaceAll("[^0-9.,]", "");
        int separator = Math.max(digits.lastIndexOf('.'), digits.lastIndexOf(','));
        if (separator >= 0 && digits.length() - separator <= 3) {
            digits = digits.substring(0, separator).replaceAll("[.,]", "") + "." + digits.substring(separator + 1);
        } else {
            digits = digits.replaceAll("[.,]", "");
        }
        try {
            return Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
