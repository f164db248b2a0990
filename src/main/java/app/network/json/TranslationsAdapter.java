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

/**
 * Before binding UserSession, each array under a key containing sections_, menu_, services_ or
 * forms_ is also placed in a translated* object.
 */
public class TranslationsAdapter extends TypeAdapter {

    public final TypeAdapter<UserSession> delegate;

    public TranslationsAdapter(TypeAdapter<UserSession> delegate, Gson g) {
        this.delegate = delegate;
    }

    @Override
    public Object read(JsonReader in) {
        JsonElement root = JsonParser.parseReader(in);

        //extract translations as its own Map object
        if (root instanceof JsonObject) {
            // iterate over a snapshot, the object gets new keys inside the loop
            for (Map.Entry<String, JsonElement> entry : new ArrayList<>(root.getAsJsonObject().entrySet())) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();

                // A new object per key, so when two keys match the same prefix the later one wins.
                // For example, sections_en then sections_fr leaves only sections_fr.
                JsonObject translationMap = new JsonObject();

                // contains, not startsWith: a key like menu_sections_x matches sections_ first and
                // lands in translatedSections.
                if (key.contains("sections_")) {
                    if (value instanceof JsonArray) {
                        // The original key also stays in root.
                        translationMap.add(key, value);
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

        return (UserSession) delegate.fromJsonTree(root);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        delegate.write(out, (UserSession) value);
    }
}
