/*
 * Robolectric tests of configuration loading and FeedCatalog. They cover installing the bundled
 * configuration and its request templates, and parsing feed JSON into typed pages whose total
 * comes from the last-page link. They also cover turning ad positions into VAST cue maps. first()
 * reaches into nested cue lists by taking their first map.
 */
package app.api.auth;

import static org.junit.Assert.*;

import com.codes.app.App;
import com.codes.entity.*;
import com.codes.network.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.config.*;
import app.core.data.json.*;
import common.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class FeedCatalogTest {

    final FeedCatalog catalog = App.instance.services.feedCatalog;

    /**
     * This throws if the list is empty or its first element is not a map.
     */
    static Map<?, ?> first(Object list) {
        return (Map<?, ?>) ((List<?>) list).get(0);
    }

    @Test
    public void theBundledConfigurationLoadsAndInstallsItsTemplates() {
        UserSession session = GsonProvider.getGson().fromJson("{\"layout\":\"showcase\"}", UserSession.class);
        // A session with layout "showcase" is passed, and the first section's items style is then
        // expected to be "showcase".
        InitialConfigurationContent content = App.instance.services.configManager().load(session);

        assertSame(content, App.instance.config.content);
        TabItem home = content.getSections().get().get(0);
        assertEquals("showcase", home.getItemsStyle());
        assertEquals("", home.getIcon());
        assertEquals("auth/refresh", content.services.getRefreshUrl());
        assertTrue(App.instance.services.api.requestRegistry.requests.containsKey("refresh_token"));
        assertTrue(content.forms.containsKey("delete_account"));
        assertEquals("standard", content.authentication.type);

        TabItem section = catalog.loadSectionConfig();
        assertEquals("Home", section.getTitle());
        assertEquals("rows", section.getItemsStyle());
    }

    @Test
    public void feedDocumentsBecomePagesOfTypedObjects() {
        // For ShowAssetsContent the "episodes" array supplies the objects, so the single object is
        // a Video with id "e1" rather than the news item.
        DataContent<CODESObject> page = catalog.parseDataContent("{\"objects\":[{\"type\":\"news\"}],"
                + "\"episodes\":[{\"mediaid\":\"e1\"}],\"links\":{\"last\":\"http://f/x?page_offset=1\"}}", ShowAssetsContent.class);
        assertTrue(page instanceof ShowAssetsContent);
        assertEquals("e1", ((Video) page.getObjects().get(0)).getId());
        // Here a last-page offset of 1 yields a total of 1.
        assertEquals(1, page.totalResults);

        page = catalog.parseDataContent("{\"objects\":[{\"type\":\"news\"}],"
                + "\"links\":{\"last\":\"http://f/x?page_offset=3\"}}", DataContent.class);
        assertTrue(page.getObjects().get(0) instanceof News);
        // With a page size of 20, the offset 3 gives 3 + 20 - 1 = 22.
        assertEquals(3 + AppFlags.pageSize - 1, page.totalResults);
    }

    @Test
    public void adPositionsBecomePreMidAndPostRollCues() {
        // "01:02:03" is 1×3600 + 2×60 + 3 = 3723 seconds, and the next line shows that a fraction
        // such as ".500" is dropped.
        JsonMap cue = catalog.buildVastCue("01:02:03", "4000", "http://ads/vast");
        assertEquals("3723", cue.get("seek"));
        assertEquals("3723", catalog.buildVastCue("01:02:03.500", "4000", null).get("seek"));
        assertEquals("http://ads/vast", first(first(cue.get("packages")).get("package")).get("vast_url"));
        // an equal position keeps the caller's text; no ad URL leaves the service empty
        cue = catalog.buildVastCue("600", "600.0", null);
        assertEquals("600.0", cue.get("seek"));
        assertTrue(first(first(cue.get("packages")).get("package")).isEmpty());
        // A null position gives an empty map rather than a cue.
        assertTrue(catalog.buildVastCue(null, "600", null).isEmpty());

        JsonMap given = new JsonMap();
        given.put("seek", 12.9);
        // Only the given map, which passes through unchanged, and "1:30" (90 s) land in mid_roll.
        // "0" and "10:00" (600 s, the duration) do not.
        JsonMap breaks = catalog.buildAdBreaks(new JsonArrayBuilder(List.of("0", given, "1:30", "10:00")), "600", "");
        assertEquals(List.of(given, catalog.buildVastCue("1:30", "600", "")), breaks.get("mid_roll"));
    }
}
