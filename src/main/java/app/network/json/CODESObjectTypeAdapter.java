/*
 * Reads any CODESObject by checking the JSON "type" field to choose the concrete model class, then
 * hands the tree to Gson's next adapter for that class. Writing makes the same choice from the
 * object's own ObjectType. Before delegating, read rewrites the tree: for notifications it drops
 * the "user" entry from each package object, and for comments and posts it turns a comma separated
 * "permissions" string into an array. The factory supplies the Gson instance and is the factory
 * that getDelegateAdapter skips, so its create() must have run first, which is how
 * CODESTypeAdapterFactory builds this adapter.
 */
package app.network.json;

import com.codes.entity.CODESContentObject;
import com.codes.entity.CODESObject;
import com.codes.entity.ObjectType;
import com.codes.entity.cues.Cue;
import com.codes.entity.cues.Loop;

import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.Optional;
import java.util.function.Function;
import java.io.IOException;

public class CODESObjectTypeAdapter extends TypeAdapter {

    public final CODESTypeAdapterFactory factory;

    public CODESObjectTypeAdapter(CODESTypeAdapterFactory f) {
        factory = f;
    }

    @Override
    public Object read(JsonReader in) {
        // Parsing into a tree lets the type fields be inspected before an adapter is chosen; a
        // root that is not an object throws IllegalStateException on getAsJsonObject.
        JsonElement root = JsonParser.parseReader(in);
        JsonElement type = root.getAsJsonObject().get("type");
        if (type == null) {
            throw new IllegalArgumentException("tried to parse an object that doesn't have a type");
        }
        String typeString = type.getAsString();
        Class<?> clazz;
        // All cues share one typename, so cue_type picks the class: "loop" gives Loop and any
        // other value gives Cue.
        if ("cue".equals(typeString)) {
            type = root.getAsJsonObject().get("cue_type");
            if (type == null) {
                throw new IllegalArgumentException("tried to parse a cue object that doesn't have a cue_type");
            }
            clazz = "loop".equals(type.getAsString()) ? Loop.class : Cue.class;
        } else {
            clazz = ObjectType.findModelClassByTypename(typeString);
        }
        // A null class or the generic CODESContentObject stops parsing with an
        // IllegalArgumentException that names the typename.
        if (clazz == null || clazz == CODESContentObject.class) {
            throw new IllegalArgumentException("encountered unknown CodesObject type: " + typeString);
        }

        // drop the user object from the packages of a notification
        if (root instanceof JsonObject) {
            JsonElement notificationType = root.getAsJsonObject().get("type");
            if (notificationType != null && "notification".equals(notificationType.getAsString())) {
                JsonElement _packages = root.getAsJsonObject().get("packages");
                // A missing or non-array packages value skips this step, and array entries that
                // are not objects are left as they are.
                if (_packages != null && _packages instanceof JsonArray) {

                    JsonArray packages = _packages.getAsJsonArray();
                    for (int i = 0; i < packages.size(); i++) {
                        JsonElement _package = packages.get(i);
                        if (_package != null && _package instanceof JsonObject) {
                            _package.getAsJsonObject().remove("user");
                        }
                    }
                }
            }
        }

        // turn the comma separated permissions of comments and posts into an array
        if (root instanceof JsonObject) {

            JsonElement el_type = root.getAsJsonObject().get("type");
            if (el_type != null) {
                Function<JsonElement, String> asString = JsonElement::getAsString;
                // Produces a string only for comment or post objects whose "permissions" is a JsonPrimitive;
                // any other case leaves permissions untouched.
                String permissions_str = (String) Optional.ofNullable(el_type).map(asString).filter(CommentPostPredicate.INSTANCE).map(new PermissionsFunction(root)).filter(JsonPrimitivePredicate.INSTANCE).map(asString).orElse(null);

                // Example: "read,write" becomes ["read","write"]; split keeps spaces, so "read,
                // write" gives "read" and " write", and an empty string gives one empty element.
                if (permissions_str != null) {
                    JsonArray permissions_arr = new JsonArray();
                    for (String s : permissions_str.split(",")) {

                        permissions_arr.add(s);
                    }

                    root.getAsJsonObject().remove("permissions");
                    // The array takes the place of the string under the same key, so the model
                    // receives permissions as a list.
                    root.getAsJsonObject().add("permissions", permissions_arr);
                }
            }
        }

        // getDelegateAdapter skips this factory, so the chosen class gets Gson's next adapter
        // instead of coming back here and recursing.
        return (CODESObject) factory.gson.getDelegateAdapter(factory, TypeToken.get(clazz)).fromJsonTree(root);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        CODESObject codesObject = (CODESObject) value;
        if (codesObject != null) {
            // Serializes with the adapter for the object's model class rather than the declared
            // type, so the fields of that class are written.
            Class<?> clazz = codesObject.getObjectType().getModelClass();
            ((TypeAdapter<Object>) factory.gson.getDelegateAdapter(factory, TypeToken.get(clazz))).write(out, codesObject);
        } else {
            // A null value is written as JSON null.
            out.nullValue();
        }
    }

}
