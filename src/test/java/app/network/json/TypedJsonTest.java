/*
 * Checks the app's Gson setup when reading typed JSON. The "type" field, and "cue_type" for cues,
 * picks the model class. Notification packages lose their nested "user" object, and a
 * comma-separated permissions string becomes a list. UserSession groups suffixed keys into maps
 * per group. The VideoParser and FeedCatalog parser helpers are also checked.
 */
package app.network.json;

import static org.junit.Assert.*;

import com.codes.entity.*;
import com.codes.entity.cues.*;
import com.codes.entity.message.Message;
import com.codes.entity.social.Post;
import com.codes.network.content.DataContent;
import com.google.gson.*;

import org.junit.Test;

import java.util.*;

import app.api.auth.FeedCatalog;
import app.config.*;

public class TypedJsonTest {

    final Gson gson = GsonProvider.getGson();

    List<CODESObject> objects(String array) {
        // The array is wrapped in an "objects" key because that is where DataContent reads its
        // list from.
        return gson.fromJson("{\"objects\":" + array + "}", DataContent.class).getObjects();
    }

    @Test
    public void theAppsGsonPicksTheModelClassAndEditsTheTree() {
        // A loop cue becomes a Loop, and any other cue becomes a plain Cue.
        List<CODESObject> objects = objects("[{\"type\":\"video\",\"id\":\"v\"},"
                + "{\"type\":\"cue\",\"cue_type\":\"loop\"},{\"type\":\"cue\",\"cue_type\":\"ad\"},"
                + "{\"type\":\"notification\",\"packages\":[{\"id\":\"p\",\"user\":{\"id\":\"u\"}}]},"
                + "{\"type\":\"comment\",\"permissions\":\"read,write\"}]");
        assertEquals("v", ((Video) objects.get(0)).getId());
        assertEquals(Loop.class, objects.get(1).getClass());
        assertEquals(Cue.class, objects.get(2).getClass());
        Message notification = (Message) objects.get(3);
        assertEquals("p", notification.packages.get(0).get("id"));
        // The package keeps its own fields, but its nested "user" object is removed while parsing.
        assertFalse(notification.packages.get(0).containsKey("user"));
        // The string "read,write" is split on the comma into a list.
        assertEquals(List.of("read", "write"), ((Post) objects.get(4)).permissions);
    }

    @Test
    public void userSessionKeepsEveryTranslationOfAGroup() {
        // Each key such as sections_en goes into its group's map. forms_x, whose value is a
        // string, is not kept.
        UserSession session = gson.fromJson("{\"layout\":\"columns\",\"sections_en\":[1],\"sections_fr\":[2],"
                + "\"menu_en\":[3],\"forms_en\":[],\"forms_x\":\"text\"}", UserSession.class);
        // "layout" is not a translation and stays out of the maps.
        assertEquals(Set.of("sections_en", "sections_fr"), session.translatedSections.keySet());
        assertEquals(Set.of("menu_en"), session.translatedMenu.keySet());
        assertEquals(Set.of("forms_en"), session.translatedForms.keySet());
    }

    @Test
    public void videoParserTakesTheFirstObjectAndTheFeedParserReadsIdsAsText() {
        // From a document with an "objects" array, the first entry is used. A bare object is
        // parsed as the video itself.
        assertEquals("first", VideoParser.parseVideo(JsonParser.parseString(
                "{\"objects\":[{\"type\":\"video\",\"id\":\"first\"},{\"type\":\"video\",\"id\":\"second\"}]}")
                .getAsJsonObject()).getId());
        assertEquals("v", VideoParser.parseVideo(JsonParser.parseString("{\"type\":\"video\",\"id\":\"v\"}")
                .getAsJsonObject()).getId());

        Gson parser = new FeedCatalog().parser;
        // The feed parser reads the numeric id 5 as the string "5".
        assertEquals("5", parser.fromJson("{\"type\":\"video\",\"id\":5}", Video.class).getId());
        // A plain string serializes to a quoted JSON string.
        assertEquals("\"abc\"", parser.toJson("abc"));
    }
}
