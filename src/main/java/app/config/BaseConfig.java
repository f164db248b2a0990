package app.config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A configuration read from a key/value map: each {@link ConfigKey} field of the subclass gets its
 * key's value as the field's type (String, Boolean, Integer, Float, List, HashMap), or null when
 * the key is missing or its value does not convert.
 */
public abstract class BaseConfig {

    /**
     * Fills every {@link ConfigKey} field from values; a null map leaves them all null.
     */
    public void load(Map<String, ?> values) {
        for (Class<?> type = getClass(); type != BaseConfig.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ConfigKey key = field.getAnnotation(ConfigKey.class);
                if (key == null) {
                    continue;
                }
                Object raw = values == null ? null : values.get(key.value());
                field.setAccessible(true);
                try {
                    field.set(this, raw == null ? null : convert(raw, field.getType(), key.listOf()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * raw as type, or null when it does not convert. Booleans come from true/false, "true"/"false"
     * and 1/0, as numbers or as text.
     */
    @SuppressWarnings("unchecked")
    public static Object convert(Object raw, Class<?> type, Class<?> listOf) {
        if (List.class.isAssignableFrom(type)) {
            if (!(raw instanceof List)) {
                return null;
            }
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) raw) {
                Object value = element == null ? null : convert(element, listOf, Void.class);
                if (value == null) {
                    return null;
                }
                list.add(value);
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            return raw instanceof Map ? new HashMap<>((Map<String, Object>) raw) : null;
        }
        String text = text(raw);
        if (text == null) {
            return null;
        }
        try {
            if (type == String.class) {
                return text;
            } else if (type == Boolean.class) {
                if (text.equalsIgnoreCase("true") || text.equals("1")) {
                    return Boolean.TRUE;
                }
                return text.equalsIgnoreCase("false") || text.equals("0") ? Boolean.FALSE : null;
            } else if (type == Integer.class) {
                return Integer.valueOf(text.trim());
            } else if (type == Float.class) {
                return Float.valueOf(text.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /**
     * A text, number or boolean as text, a whole number without its fraction; null for anything
     * else.
     */
    static String text(Object raw) {
        if (raw instanceof Double || raw instanceof Float) {
            double number = ((Number) raw).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return raw instanceof String || raw instanceof Number || raw instanceof Boolean ? String.valueOf(raw) : null;
    }
}
