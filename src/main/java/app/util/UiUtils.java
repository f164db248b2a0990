package app.util;

import android.content.Context;
import android.net.Uri;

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
     * The query parameters of uri; the first value of a repeated name wins.
     */
    public static Map<String, String> parseQuery(Uri uri) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        return query;
    }
}
