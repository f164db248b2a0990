/*
 * Maps id values between Java Strings and JSON primitives, in both directions.
 */
package app.network.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a String as a JsonPrimitive and reads one back through getAsString().
 */
public class StringIdSerializer implements JsonSerializer, JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A number is read as its text, so 42 becomes "42"; an object or array throws
        // IllegalStateException from getAsJsonPrimitive.
        return json.getAsJsonPrimitive().getAsString();
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Any value other than a String throws ClassCastException.
        return new JsonPrimitive((String) src);
    }
}
