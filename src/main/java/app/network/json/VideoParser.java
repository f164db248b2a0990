package app.network.json;

import com.codes.entity.Video;

import app.core.config.ObjectParser;
import g.k.e.m_2;
import g.k.e.r_2;

/**
 * this parser gets a json packet and returns the video inside it;
 * when the packet holds an "objects" array, the first item of
 * that array is parsed
 */
public class VideoParser {


    public static Video parseVideo(r_2 json) {

        Video video = null;
        if (json == null) return null;

        // An "objects" value has to be an m_2 or the cast throws; an empty array gives null.
        if (json.a.containsKey("objects")) {

            m_2 arr = (m_2) json.a.get("objects");
            if (arr.size() > 0) {
                // Items after the first are ignored.
                json = arr.n(0).g();
                video = ObjectParser.getInstance().fromJson(json, Video.class);
            }
        }else{
            video = ObjectParser.getInstance().fromJson(json, Video.class);
        }
        return video;
    }

}
