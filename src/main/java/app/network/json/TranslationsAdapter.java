/*
 * Reads a UserSession after gathering its per-language arrays into grouped objects. Each top-level
 * key that contains "sections_", "menu_", "services_" or "forms_" and holds an array is copied
 * under its own name into translatedSections, translatedMenu, translatedServices or
 * translatedForms. The original keys stay in place, and the enlarged tree goes to Gson's next
 * adapter for UserSession. translationGroup finds or creates the object each key joins, and write
 * delegates without changes.
 */
package app.network.json;

import app.config.UserSession;

import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.Gson;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Map;

public class TranslationsAdapter extends TypeAdapter {

    public final TypeAdapter<UserSession> delegate;

    public TranslationsAdapter(TypeAdapter<UserSession> delegate, Gson g) {
        this.delegate = delegate;
    }

    @Override
    public Object read(JsonReader in) {
        // A root that is not a JSON object skips the grouping and goes to the delegate exactly as
        // parsed.
        JsonElement root = JsonParser.parseReader(in);

        //extract translations as its own Map object
        if (root instanceof JsonObject) {
            // iterate over a snapshot, the object gets new keys inside the loop
            for (Map.Entry<String, JsonElement> entry : new ArrayList<>(root.getAsJsonObject().entrySet())) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();

                // The group's object collects every matching key, so sections_en and sections_fr
                // both stay in translatedSections.
                JsonObject translationMap = translationGroup(root, key, value);

                // The first matching group wins, in the same order translationGroup checks, so
                // "menu_sections_x" lands only in translatedSections.
                if (key.contains("sections_")) {
                    if (value instanceof JsonArray) {
                        translationMap.add(key, value);
                        // Adding the same object again just replaces the member with itself; for
                        // the first matching key, this is the step that creates the group.
                        root.getAsJsonObject().add("translatedSections", translationMap);
                        continue;
                    }
                }
                if (key.contains("menu_")) {
                    if (value instanceof JsonArray) {
                        translationMap.add(key, value);
                        root.getAsJsonObject().add("translatedMenu", translationMap);
                        continue;
                    }
                }
                if (key.contains("services_")) {
                    if (value instanceof JsonArray) {
                        translationMap.add(key, value);
                        root.getAsJsonObject().add("translatedServices", translationMap);
                        continue;
                    }
                }
                if (key.contains("forms_")) {
                    if (value instanceof JsonArray) {
                        translationMap.add(key, value);
                        root.getAsJsonObject().add("translatedForms", translationMap);
                    }
                }
            }
        }

        // Example: {"sections_en":[a],"sections_fr":[b]} reaches the delegate with an added
        // "translatedSections":{"sections_en":[a],"sections_fr":[b]}.
        return delegate.fromJsonTree(root);
    }

    /**
     * The translated* object that the key goes into, as far as root already holds one; else a new
     * object. The groups are tried in the order read() tries them.
     */
    public static JsonObject translationGroup(JsonElement root, String key, JsonElement value) {
        String[][] groups = {{"sections_", "translatedSections"}, {"menu_", "translatedMenu"},
                {"services_", "translatedServices"}, {"forms_", "translatedForms"}};
        for (String[] group : groups) {
            // Only array values select a group, as in read(); for any other value a fresh object
            // is returned, and read() never uses it.
            if (key.contains(group[0]) && value instanceof JsonArray) {
                JsonElement existing = root.getAsJsonObject().get(group[1]);
                // An existing member that is not an object, such as an array, is ignored here and
                // later overwritten by read().
                return existing instanceof JsonObject ? existing.getAsJsonObject() : new JsonObject();
            }
        }
        return new JsonObject();
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        delegate.write(out, (UserSession) value);
    }
}
