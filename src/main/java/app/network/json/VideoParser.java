package app.network.json;

import com.codes.entity.Video;

import app.config.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * this parser gets a json packet and returns the video inside it;
 * when the packet holds an "objects" array, the first item of
 * that array is parsed
 */
public class VideoParser {


    public static Video parseVideo(JsonObject json) {

        Video video = null;
        if (json == null) return null;

        // An "objects" value has to be a JsonArray or the cast throws; an empty array gives null.
        if (json.has("objects")) {

            JsonArray arr = (JsonArray) json.get("objects");
            if (arr.size() > 0) {
                // Items after the first are ignored.
                json = arr.get(0).getAsJsonObject();
                video = GsonProvider.getGson().fromJson(json, Video.class);
            }
        }else{
            video = GsonProvider.getGson().fromJson(json, Video.class);
        }
        return video;
    }

}
