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

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getDuration() {
        return duration;
    }
}
