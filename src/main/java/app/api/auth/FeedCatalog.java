package app.api.auth;

import com.codes.entity.CODESContentObject;
import com.codes.entity.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config.ApiRequest;
import app.config.ParameterizedRequest;
import app.core.data.json.JsonArrayBuilder;
import app.core.data.json.JsonMap;

/**
 * The feed adapter: the app's request templates for the feed, and the step that turns feed
 * responses into the API's typed objects.
 */
public class FeedCatalog extends BaseFeedLoader {

    @Override
    public Map<String, ParameterizedRequest> getRequestMap() {
        Map<String, ParameterizedRequest> requests = new LinkedHashMap<>();
        requests.put("get_cues", new ParameterizedRequest("get_cues", "cues", "GET"));
        requests.put("register_push", new ParameterizedRequest("register_push", "push/register", "POST"));
        requests.put("dump_headers", new ParameterizedRequest("dump_headers", "headers", "GET"));
        requests.put("get_next_episode", new ParameterizedRequest("get_next_episode", "episodes/next", "GET"));
        requests.put("get_previous_episode", new ParameterizedRequest("get_previous_episode", "episodes/previous", "GET"));
        ParameterizedRequest progress = new ParameterizedRequest("report_progress", "progress", "POST");
        progress.setParameters(Map.of("elapsed", "::time_elapsed::", "position", "::time_current::"));
        requests.put("report_progress", progress);
        if (formController != null) {
            requests.putAll(formController.getRequestTemplates());
        }
        return requests;
    }

    @Override
    public ProductCatalog createFormController() {
        return new AuthManager();
    }

    /**
     * One object map per feed item: an item that names its "type" stays as it is, any other is a
     * video (mediaid, title, description, image, duration, file).
     */
    @SuppressWarnings("unchecked")
    public List<Object> buildObjectList(ArrayList entries, HashMap<String, Object> response) {
        List<Object> objects = new ArrayList<>();
        for (Object entry : entries) {
            Map<String, Object> item = (Map<String, Object>) entry;
            if (item.containsKey("type")) {
                objects.add(item);
                continue;
            }
            JsonMap video = new JsonMap();
            video.put("type", "video");
            video.put("id", text(item.get("mediaid")));
            video.put("name", item.get("title"));
            video.put("description", item.get("description"));
            video.put("thumbnail_url", item.get("image"));
            video.put("duration", text(item.get("duration")));
            video.put("stream_url", item.get("file"));
            video.put("ad_breaks", item.get("ad_breaks"));
            video.put("vast_url", item.get("vast_url"));
            objects.add(video);
        }
        return objects;
    }

    /**
     * For a cue request about a video, the document is the video's ad breaks as pre-, mid- and
     * post-roll cues; for anything else it is the response as the feed sent it.
     */
    @Override
    public String prepareRequest(ApiRequest request, String data, CODESContentObject requestObject) {
        if (request != null && "get_cues".equals(request.getType()) && requestObject instanceof Video) {
            Video video = (Video) requestObject;
            List<String> breaks = video.adBreaks == null ? new ArrayList<>() : video.adBreaks;
            return serializer.toJson(buildAdBreaks(new JsonArrayBuilder(breaks), video.getDuration(), video.vastUrl));
        }
        return data == null ? "{}" : data;
    }

    /**
     * A number without its fraction when it is whole, as text; null stays null.
     */
    static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }
}
