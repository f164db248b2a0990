package app.network.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Predicate;

import java.util.Objects;

public final class JsonPrimitivePredicate implements Predicate {
    public static final JsonPrimitivePredicate INSTANCE = new JsonPrimitivePredicate();

    /**
     * A null element throws NullPointerException instead of giving false; otherwise true only for
     * a JsonPrimitive.
     */
    @Override
    public final boolean test(Object o) {
        JsonElement it = (JsonElement) o;
        Objects.requireNonNull(it);
        return it instanceof JsonPrimitive;
    }
}
