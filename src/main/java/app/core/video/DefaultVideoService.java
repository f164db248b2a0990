package app.core.video;

import com.codes.app.App;
import com.codes.entity.Video;

import java.util.HashMap;
import java.util.Map;

import app.api.request.ContentCallback;

/**
 * The video service through the app's API: "report_progress", "get_next_episode" and
 * "get_previous_episode" requests about a video.
 */
public class DefaultVideoService implements VideoService {

    /**
     * Reports that video is at progress (s) after elapsed (s) of watching.
     */
    public void reportProgress(Video video, int progress, int elapsed, String deliveryFormat, String videoEncoding) {
        App.instance.services.api.sendTimed("report_progress", params(video, String.valueOf(progress), deliveryFormat, videoEncoding),
                String.valueOf(progress), String.valueOf(elapsed));
    }

    /**
     * video is now playing.
     */
    public void onVideoStarted(Video video) {
        App.instance.services.castManager().setNowPlaying(video);
    }

    /**
     * The episode after current; callback gets a page whose first object is that episode.
     */
    public void loadNextEpisode(Video current, String lastProgress, String deliveryFormat, String videoEncoding, ContentCallback<Video> callback) {
        App.instance.services.api.getContent("get_next_episode", params(current, lastProgress, deliveryFormat, videoEncoding), callback);
    }

    public void loadPreviousEpisode(Video current, String lastProgress, String deliveryFormat, String videoEncoding, ContentCallback<Video> callback) {
        App.instance.services.api.getContent("get_previous_episode", params(current, lastProgress, deliveryFormat, videoEncoding), callback);
    }

    public static Map<String, String> params(Video video, String progress, String deliveryFormat, String videoEncoding) {
        Map<String, String> params = new HashMap<>();
        params.put("id", video.getId());
        params.put("progress", progress);
        params.put("delivery_format", deliveryFormat);
        params.put("video_encoding", videoEncoding);
        return params;
    }
}
