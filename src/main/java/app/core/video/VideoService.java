package app.core.video;

import com.codes.entity.Video;

import app.api.request.ContentCallback;

/**
 * The API's video side: progress reports and the episodes around a video.
 */
public interface VideoService {

    /**
     * Reports that video is at progress (s) after elapsed (s) of watching.
     */
    void reportProgress(Video video, int progress, int elapsed, String deliveryFormat, String videoEncoding);

    void onVideoStarted(Video video);

    /**
     * The episode after current; callback gets a page whose first object is that episode.
     */
    void loadNextEpisode(Video current, String lastProgress, String deliveryFormat, String videoEncoding, ContentCallback<Video> callback);

    void loadPreviousEpisode(Video current, String lastProgress, String deliveryFormat, String videoEncoding, ContentCallback<Video> callback);
}
