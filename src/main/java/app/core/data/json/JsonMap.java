package app.core.data.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object under construction; Gson writes it as an object, in insertion order.
 */
public class JsonMap extends LinkedHashMap<String, Object> {

    public JsonMap() {
    }

    /**
     * A copy of values; null gives an empty object.
     */
    public JsonMap(Map<String, ?> values) {
        if (values != null) {
            putAll(values);
        }
    }

    public JsonMap putMap(String key, Map<?, ?> value) {
        put(key, value);
        return this;
    }
}
