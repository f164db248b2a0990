/*
 * Builds app configuration and content lists from bundled assets and API response bodies, while
 * subclasses supply the request map, the form controller and body preparation.
 * loadInitialConfiguration reads the bundled configuration and services assets, overlays profile
 * URLs from a fresh form controller, installs a RequestRegistry on the shared API session, and
 * attaches forms and authentication. buildAdBreaks uses buildVastCue to turn ad positions into cue
 * maps, sorted into pre-, mid- and post-roll by seek. parseDataContent gathers a response's
 * objects with result totals and decodes each by its type field. dispatchItem routes a request to
 * the form controller or to the API client.
 */
package app.api.auth;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.codes.app.App;
import com.codes.entity.CODESContentObject;
import com.codes.entity.CODESObject;
import com.codes.entity.ObjectType;
import com.codes.entity.cues.Cue;
import com.codes.entity.cues.Loop;
import com.codes.network.content.DataContent;
import com.codes.network.content.InitialConfigurationContent;
import com.codes.network.content.ShowAssetsContent;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;

import app.api.request.ApiClient;
import app.api.request.ApiSession;
import app.network.json.CODESTypeAdapterFactory;
import app.network.json.StringIdSerializer;
import app.network.request.ApiRequest;
import app.network.request.RequestRegistry;
import common.AppFlags;
import app.core.data.json.JsonArrayBuilder;
import app.core.data.json.JsonMap;
import app.config.GsonProvider;
import app.config.ParameterizedRequest;
import app.config.PurchaseOptions;
import app.config.TabItem;
import app.config.UserSession;
import app.config.profile.UserProfile;
import app.util.UiUtils;
import okhttp3.Callback;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFeedLoader {
    /**
     * Lenient reader that maps snake_case keys to camelCase fields. Numbers in untyped maps become
     * Long when the text parses as one, and Double otherwise.
     */
    public final Gson parser;
    /**
     * Has no naming policy, so field names are read and written as they are in the models.
     */
    public Gson serializer;
    /**
     * Taken once from createFormController in the constructor and may be null, so
     * loadInitialConfiguration and dispatchItem check it before use.
     */
    public ProductCatalog formController;

    public BaseFeedLoader() {
        parser = new GsonBuilder()
                .setLenient()
                .registerTypeAdapterFactory(new CODESTypeAdapterFactory())
                .registerTypeAdapter(String.class, new StringIdSerializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();
        serializer = new GsonBuilder()
                .registerTypeAdapterFactory(new CODESTypeAdapterFactory())
                .create();

        // This runs inside the base constructor, so a subclass override executes before that
        // subclass's own field initializers and constructor body, and must not rely on them.
        formController = createFormController();
    }

    public abstract Map<String, ParameterizedRequest> getRequestMap();
    /**
     * Called by the constructor and twice more on each loadInitialConfiguration run; the profile
     * overlay there uses those new instances rather than formController.
     */
    public abstract ProductCatalog createFormController();

    /**
     * Turns a response body into the document that parseDataContent or Gson reads; requestObject
     * is the object the request was about, or null.
     */
    public abstract String prepareRequest(app.config.ApiRequest request, String data, CODESContentObject requestObject);

    /**
     * Returns an empty map for a null position. Otherwise the cue's seek is the position in whole
     * seconds, except when that equals the truncated seek argument, in which case the argument
     * text is kept. Example: position "30:00" with seek "1800.5" gives 1800 in both, so the cue
     * keeps "1800.5" and buildAdBreaks files it as post-roll.
     */
    public JsonMap buildVastCue(String vastAd, String seek, String dictationUrl) {
        if (vastAd == null) {
            return new JsonMap();
        }

        vastAd = vastAd.trim();

        // seek must be numeric text; truncating it toward zero lets it be compared with the
        // whole-second position.
        int duration = (int)Double.parseDouble(seek);
        List<String> parts = Arrays.asList(vastAd.split(":"));

        // the ad position may be given as hh:mm:ss, mm:ss or plain seconds
        long dur;
        // Example: "01:02:03" gives 3600 + 120 + 3 = 3723, and "01:02:03.5" gives 3723 too.
        if (parts.size() > 2) {
            dur = (long) (Double.parseDouble(parts.get(0)) * 3600 + Double.parseDouble(parts.get(1)) * 60 + Double.parseDouble(parts.get(2)));
        } else if (parts.size() > 1) {
            dur = (long) (Double.parseDouble(parts.get(0)) * 60 + Double.parseDouble(parts.get(1)));
        } else if (parts.size() > 0) {
            dur = (long) Double.parseDouble(parts.get(0));
        } else {
            // Reached only when the position is made of colons alone, because split drops trailing
            // empty strings; the parse then throws NumberFormatException.
            dur = (int) Double.parseDouble(vastAd);
        }


        JsonMap packageObject = new JsonMap();
        JsonArrayBuilder packageArray = new JsonArrayBuilder();
        Map<String, String> contentMap = null;
        // The service fields are filled only when a VAST URL is given; otherwise the single
        // package entry is built from a null map.
        if (!TextUtils.isEmpty(dictationUrl)) {
            contentMap = new LinkedHashMap<>();
            contentMap.put("service", "spotx");
            contentMap.put("vast_url", dictationUrl);
            contentMap.put("pingback_key", "");
        }
        packageArray.values.add(new JsonMap(contentMap));
        packageObject.put("package", packageArray);
        packageObject.put("width", "1280");
        packageObject.put("height", "720");
        packageObject.put("type", "vast");
        packageObject.put("seek", dur != duration ? String.valueOf(dur) : seek);

        JsonMap objectCue = new JsonMap();
        objectCue.put("cue_type", "ad");
        objectCue.put("type", "cue");
        JsonArrayBuilder builder = new JsonArrayBuilder();
        builder.values.add(packageObject);
        objectCue.put("packages", builder);
        // The seek is copied to the cue's top level, where buildAdBreaks reads it.
        objectCue.put("seek", packageObject.get("seek"));
        objectCue.put("num_iterations", 1);

        return objectCue;
    }

    // builds the pre-, mid- and post-roll ad break lists
    public JsonMap buildAdBreaks(JsonArrayBuilder breaks, String duration, String dictationUrl) {
        JsonMap result = new JsonMap();
        JsonArrayBuilder preRoll = new JsonArrayBuilder();
        JsonArrayBuilder middleRoll = new JsonArrayBuilder();
        JsonArrayBuilder postRoll = new JsonArrayBuilder();

        // Total duration in whole seconds; a cue whose seek truncates to exactly this number
        // counts as post-roll.
        int duration_int = (int)Double.parseDouble(duration);

        for (int i = 0; i < breaks.size(); i++) {
            Object entry = breaks.get(i);

            JsonMap adCue = null;
            // Map entries are used as given, and strings go through buildVastCue with the total
            // duration as their seek text. An entry of any other type leaves adCue null, which
            // counts as seek 0 and adds null to pre-roll.
            if (entry instanceof JsonMap) {
                adCue = (JsonMap) entry;
            } else if (entry instanceof String) {
                adCue = buildVastCue((String) entry, duration, dictationUrl);
            }

            // seek passes through String.valueOf, so a number and numeric text both work, while a
            // map without seek yields "null" and throws. Example with duration "600": seek 0 is
            // pre-roll, 300 is mid-roll and 600 is post-roll.
            long seek = adCue != null ? (long)Double.parseDouble(String.valueOf(adCue.get("seek"))) : 0L;
            if (seek == 0L) {
                preRoll.values.add(adCue);
            } else if (seek == duration_int) {
                postRoll.values.add(adCue);
            } else {
                middleRoll.values.add(adCue);
            }
        }
        result.put("pre_roll", preRoll);
        result.put("mid_roll", middleRoll);
        result.put("post_roll", postRoll);
        return result;
    }

    // return initial configuration object
    @SuppressWarnings("unchecked")
    public InitialConfigurationContent loadInitialConfiguration(UserSession userSession) {
        String style;
        // Only the showcase and columns layouts pass through; a null session, a null layout or any
        // other value gives rows.
        if (userSession == null || userSession.getLayout() == null) {
            style = "rows";
        } else {
            switch (userSession.getLayout()) {
                case "showcase":
                    style = "showcase";
                    break;
                case "columns":
                    style = "columns";
                    break;
                default:
                    style = "rows";
            }
        }

        InitialConfigurationContent content = null;
        AssetManager assetManager = App.instance.getAssets();
        try (InputStream is = assetManager.open("base_configuration_feed/base_config_feed.txt")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);

            content = GsonProvider.getGson().fromJson(json, InitialConfigurationContent.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (content != null) {
            // Present sections are treated as a list of TabItem, and the first one, which must
            // exist, gets the chosen style and an empty icon.
            Object sections = content.getSections().orElse(null);
            if (sections != null) {
                List<TabItem> sectionList = (List<TabItem>) sections;
                sectionList.get(0).setItemsStyle(style);
                sectionList.get(0).setIcon("");
            }

            UserProfile userProfile = null;
            AssetManager mgr = App.instance.getAssets();
            try (InputStream is = mgr.open("base_configuration_feed/base_config_services.txt")) {
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, StandardCharsets.UTF_8);

                userProfile = GsonProvider.getGson().fromJson(json, UserProfile.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each non-null URL or key from copyProfile replaces the value read from the asset,
            // and a null one keeps it.
            if (createFormController() != null) {
                UserProfile form = createFormController().copyProfile(userSession);
                if (form.getBaseUrl() != null) userProfile.setBaseUrl(form.getBaseUrl());
                if (form.getApiKey() != null) userProfile.setApiKey(form.getApiKey());
                if (form.getLoginUrl() != null) userProfile.setLoginUrl(form.getLoginUrl());
                if (form.getLogoutUrl() != null) userProfile.setLogoutUrl(form.getLogoutUrl());
                if (form.getRegisterUrl() != null) userProfile.setRegisterUrl(form.getRegisterUrl());
                if (form.getProfileUrl() != null) userProfile.setProfileUrl(form.getProfileUrl());
                if (form.getTokenUrl() != null) userProfile.setTokenUrl(form.getTokenUrl());
                if (form.getRefreshUrl() != null) userProfile.setRefreshUrl(form.getRefreshUrl());
            }

            content.setServices(userProfile);
            // getRequestMap is called again right after this to build a new RequestRegistry, which
            // replaces the one on the shared API session.
            content.setRequests(getRequestMap());

            ((ApiSession) App.instance.services.api).requestRegistry = new RequestRegistry(getRequestMap());

            Map forms = new HashMap<>();
            if (formController != null) {
                forms = formController.loadForms(userSession);
            }
            content.setForms(forms);

            // create standard auth configs
            PurchaseOptions standardOption;
            // With no form controller, authentication falls back to a plain option whose type is
            // none.
            if (formController != null) {
                standardOption = formController.createStandardOption();
            } else {
                standardOption = new PurchaseOptions();
                standardOption.setAuthType("none");
            }
            content.setAuthentication(standardOption);
        }

        return content;
    }

    /**
     * Reads the bundled section asset into a TabItem titled with the localized home string and
     * styled as rows. Returns null when the asset can't be opened, read or parsed.
     */
    public TabItem loadSectionConfig() {
        TabItem content = null;
        AssetManager assetManager = App.instance.getAssets();
        try (InputStream is = assetManager.open("base_configuration_feed/base_section_feed.txt")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);

            content = GsonProvider.getGson().fromJson(json, TabItem.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (content != null) {
            content.setTitle(UiUtils.localize(App.instance.getApplicationContext(), "::home::"));
            content.setItemsStyle("rows");
            return content;
        } else {
            return null;
        }
    }

    // builds the list of objects from the response data
    @SuppressWarnings("unchecked")
    public <T extends CODESObject, D extends DataContent<T>> DataContent<T> parseDataContent(String responseBody, Class<D> theClass){
        // The local parser shadows the field and is bound to serializer, while the response map
        // itself is decoded with the feed catalog's parser.
        Gson parser = serializer;
        FeedCatalog controller = (FeedCatalog)App.instance.services.feedCatalog;
        List objectList = new ArrayList<>();
        HashMap<String, Object> response = controller.parser.fromJson(responseBody, HashMap.class);
        // objects is the default list. A non-null playlist, or failing that a non-null episodes
        // list, replaces it through buildObjectList, which also receives the whole response.
        if (response.containsKey("objects")) {
            objectList = (List) response.get("objects");
        }
        if (response.containsKey("playlist") && response.get("playlist") != null) {
            objectList = controller.buildObjectList((ArrayList) response.get("playlist"), response);
        } else if (response.containsKey("episodes") && response.get("episodes") != null) {
            objectList = controller.buildObjectList((ArrayList) response.get("episodes"), response);
        }

        LinkedTreeMap<String, Object> universal = new LinkedTreeMap<>();
        universal.put("objects", objectList);
        universal.put("num_results", objectList.size());
        universal.put("totalResults", objectList.size());

        // The last link's page_offset estimates the total. Example: page_offset 41 with a page
        // size of 20 gives 41 + 20 - 1 = 60. An offset of 1 or less, or a missing one, keeps the
        // list size, and a non-numeric offset throws NumberFormatException.
        LinkedTreeMap<String, Object> links = (LinkedTreeMap<String, Object>) response.get("links");
        if (links != null && links.get("last") != null) {
            Map<String, String> conditionsMap = null;
            if (!TextUtils.isEmpty(String.valueOf(links.get("last")))) {
                conditionsMap = UiUtils.parseQuery(Uri.parse(String.valueOf(links.get("last"))));
            }
            String pageParam = "";
            if (conditionsMap != null && conditionsMap.get("page_offset") != null) {
                pageParam = conditionsMap.get("page_offset");
            }
            if (!TextUtils.isEmpty(pageParam) && Integer.parseInt(pageParam) > 1) {
                universal.put("totalResults", Integer.parseInt(pageParam) + AppFlags.pageSize - 1);
            }
        }

        JsonObject json = parser.toJsonTree(universal).getAsJsonObject();
        JsonArray objects = (JsonArray) ((JsonObject) JsonParser.parseString(json.toString())).get("objects");

        ArrayList<CODESObject> parsed = new ArrayList<>();
        // Each object needs a type field, or an IllegalArgumentException aborts the whole list.
        // Cues also need cue_type; only the value loop picks Loop, and any other value picks Cue.
        for (int i = 0; i < objects.size(); i++) {

            JsonElement jsonObj = objects.get(i);
            JsonElement typeElement = jsonObj.getAsJsonObject().get("type");
            if (typeElement == null) {
                throw new IllegalArgumentException("tried to parse an object that doesn't have a type");
            }
            String typeName = typeElement.getAsString();

            Class<?> objectClass;
            if ("cue".equals(typeName)) {
                JsonElement cueTypeElement = jsonObj.getAsJsonObject().get("cue_type");
                if (cueTypeElement == null) {
                    throw new IllegalArgumentException("tried to parse a cue object that doesn't have a cue_type");
                }
                objectClass = "loop".equals(cueTypeElement.getAsString()) ? Loop.class : Cue.class;
            } else {
                objectClass = ObjectType.findModelClassByTypename(typeName);
            }

            // Each element is decoded straight from its tree node with serializer, so field names
            // must match the models as written.
            CODESObject obj = serializer.fromJson(new JsonTreeReader(jsonObj), TypeToken.get(objectClass).getType());

            parsed.add(obj);
        }

        DataContent content;
        // Only ShowAssetsContent gets its own class; any other requested class yields a plain
        // DataContent.
        if (theClass == ShowAssetsContent.class) {
            content = new ShowAssetsContent();
        } else {
            content = new DataContent<>();
        }

        content.setTotalResults(json.get("totalResults").getAsInt());
        content.setObjectCount(json.get("num_results").getAsInt());

        content.setObjects(parsed);
        return content;
    }

    /**
     * Request types listed in the form controller's productIds go to its execute with the link
     * flag. Everything else goes to the client, through sendRequest when link is true and
     * sendDefault otherwise.
     */
    public void dispatchItem(ApiClient client, ApiRequest wrapper, Callback callback, boolean link) {
        if (formController != null && formController.productIds.contains(wrapper.request.getType())) {
            formController.execute(wrapper, callback, link);
        } else {
            if (link) {
                client.sendRequest(wrapper, callback);
            } else {
                client.sendDefault(wrapper, callback);
            }
        }
    }
}
