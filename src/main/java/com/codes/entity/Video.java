package com.codes.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A playable video. duration is in seconds; adBreaks are the ad positions a feed gives.
 */
public class Video extends CODESContentObject {

    @SerializedName("stream_url")
    public String streamUrl;
    public String duration;
    @SerializedName("ad_breaks")
    public List<String> adBreaks;
    @SerializedName("vast_url")
    public String vastUrl;
    /**
     * The stream for a TV; the stream_url plays when it is empty.
     */
    @SerializedName("cast_url")
    public String castUrl;
    @SerializedName("widescreen_thumbnail_url")
    public String widescreenThumbnailUrl;
    /**
     * The show or playlist the video belongs to.
     */
    @SerializedName("parent_name")
    public String parentName;
    public String format;
    public String category;
    @SerializedName("video_type")
    public String videoType;
    @SerializedName("is_live")
    public boolean live;
    @SerializedName("cast_ssai_enabled")
    public boolean castSsaiEnabled;
    @SerializedName("drm_enabled")
    public boolean drmEnabled;

    public String getPlaybackUrl() {
        return streamUrl;
    }

    public String getCastUrl() {
        return castUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getWidescreenThumbnailUrl() {
        return widescreenThumbnailUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public String getFormat() {
        return format;
    }

    public String getCategory() {
        return category;
    }

    public boolean isLive() {
        return live;
    }

    public boolean checkVideoType(String type) {
        return type.equalsIgnoreCase(videoType);
    }

    /**
     * The video has ad breaks, whose cues are fetched before it plays.
     */
    public boolean hasCues() {
        return adBreaks != null && !adBreaks.isEmpty();
    }

    /**
     * The TV's stream carries its ads itself (server-side ad insertion).
     */
    public boolean getCastSsaiEnabled() {
        return castSsaiEnabled;
    }

    public boolean getDrmEnabled() {
        return drmEnabled;
    }
}
