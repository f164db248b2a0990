/*
 * Ignores its argument and returns the source's "permissions" member. When that member is absent
 * it returns null, which empties the Optional chain in CODESObjectTypeAdapter.
 */
package app.network.json;

import com.google.gson.JsonElement;

public final class PermissionsFunction implements java.util.function.Function {
    public final JsonElement source;

    @Override
    public final JsonElement apply(Object it) {
        return source.getAsJsonObject().get("permissions");
    }

    public PermissionsFunction(JsonElement source) {
        this.source = source;
    }
}
