/*
 * Checks how RemoteConfig reads a loosely typed map. Strings, numbers and booleans are coerced to
 * each field's type, and unusable values fall back to a default or null. Favorites availability
 * also depends on the signed-in user's subscription, read from the static SessionManager.
 * Store-specific ids depend on the platform store name, an override flag and a COPPA setting. The
 * tear-down resets the static user and the override flag.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.codes.app.App;
import com.codes.entity.Subscription;
import com.codes.entity.UserInfo;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.session.SessionManager;
import common.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void tearDown() {
        // Both values are static and would leak into later tests otherwise.
        SessionManager.setUser(null);
        AppFlags.dataZoomOverride = 0;
    }

    @Test
    public void loadedWithTheConfigurationAndChecksTheUser() {
        // Reloading loads the app's bundled configuration, which supplies the search maximum of
        // 20.
        App.instance.reloadConfiguration();
        RemoteConfig config = App.instance.config.remoteConfig;
        assertEquals(20, config.getSearchMax());
        // With no user, favorites are unavailable.
        assertFalse(config.isFavoritesAvailable());

        UserInfo user = new UserInfo();
        SessionManager.setUser(user);
        // A user without a subscription is allowed. Once a subscription exists, it must carry
        // permissions with favorites set to true.
        assertTrue(config.isFavoritesAvailable());
        user.subscription = new Subscription();
        assertFalse(config.isFavoritesAvailable());
        user.subscription.permissions = new Subscription.Permissions();
        assertFalse(config.isFavoritesAvailable());
        user.subscription.permissions.favorites = true;
        assertTrue(config.isFavoritesAvailable());
    }

    @Test
    public void fieldsTakeTheirTypeOrStayNull() {
        RemoteConfig config = new RemoteConfig();
        // The values mix quoted strings, numbers, lists and a map, to show how each field coerces
        // them.
        config.load(parse("{'favorites_max': '7', 'record_max': '2.5', 'record_rendition_max': 29.9,"
                + " 'cast_enabled': '1', 'google_cast_id': 42, 'content_sharing_enabled': true, 'vast_enabled': 'yes',"
                + " 'avatar_max': 'many', 'video_rotation_enabled': '0', 'kochava_enabled_events': ['a', 'b'],"
                + " 'appsflyer_enabled_events': ['a', {}], 'linear_enabled_countries': {'US': true}}"));
        // The string "7" reads as 7, "2.5" as 2.5f, and 29.9 is truncated to 29. The string "1" is
        // true, the number 42 becomes the string "42", "yes" is false, and the unparseable "many"
        // falls back to 0.
        assertEquals(7, config.getFavoritesMax());
        assertEquals(2.5f, config.getRecordMax(), 0f);
        assertEquals(29, config.getRecordRenditionMax());
        assertTrue(config.isCastEnabled());
        assertEquals("42", config.getGoogleCastID());
        assertTrue(config.isContentSharingEnabled());
        assertFalse(config.isVastEnabled());
        assertEquals(0, config.getAvatarMax());
        // A list of strings is kept as-is.
        assertEquals(Arrays.asList("a", "b"), config.getKochavaEnabledEvents());
        // A list holding a non-string element is dropped to null.
        assertNull(config.getAppsFlyerEnabledEvents());
        assertTrue(config.isLinearEnabledInCountry());
        assertTrue(config.isVideoRotationEnabled());

        // A reload with an empty map replaces every field. Favorites fall to 0, the rendition
        // maximum to its default of 30, the list to null and the country check to false.
        config.load(Collections.emptyMap());
        assertEquals(0, config.getFavoritesMax());
        assertEquals(30, config.getRecordRenditionMax());
        assertNull(config.getKochavaEnabledEvents());
        assertFalse(config.isLinearEnabledInCountry());
    }

    @Test
    public void storeSpecificIdsAndOverrides() {
        RemoteConfig config = new RemoteConfig();
        config.load(parse("{'datazoom_id': 'dz', 'datazoom_id_amazon': 'dz-amazon', 'bright_data_app_id': 'bright'}"));
        assertEquals("dz", config.getDataZoomId());
        // The app-id getter gives an empty string while the store name differs from the one set
        // below.
        assertEquals("", config.getBrightAppId());
        // Changing the store name switches the first getter to its store-specific key and makes
        // the second id available.
        App.instance.config.platform.store.name = "amazon";
        assertEquals("dz-amazon", config.getDataZoomId());
        assertEquals("bright", config.getBrightAppId());
        // An override value of 2 swaps the loaded id for a fixed value built into the code.
        AppFlags.dataZoomOverride = 2;
        assertEquals("YOUR_DATAZOOM_ID", config.getDataZoomId());

        // With coppa_enabled set, the id is null even though the map supplies one. The app id is
        // empty because this map does not carry it.
        config.load(parse("{'coppa_enabled': 'true', 'datazoom_id': 'dz'}"));
        assertNull(config.getDataZoomId());
        assertEquals("", config.getBrightAppId());
    }

    private static Map<String, Object> parse(String json) {
        // Single quotes are swapped for double quotes so the test JSON stays readable. Parsing
        // into HashMap<String, Object> makes Gson return JSON numbers as Double, which is what
        // load coerces.
        return GsonProvider.getGson().fromJson(json.replace('\'', '"'), new TypeToken<HashMap<String, Object>>() { }.getType());
    }
}
