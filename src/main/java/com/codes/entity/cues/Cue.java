package com.codes.entity.cues;

import com.codes.entity.CODESObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A cue: something shown at a position of playback (an ad, an offering). seek is in seconds.
 */
public class Cue extends CODESObject {

    @SerializedName("cue_type")
    public String cueType;
    public String seek;
    @SerializedName(value = "num_iterations", alternate = "numIterations")
    public int numIterations;
    public List<Map<String, Object>> packages;
    @SerializedName("click_url")
    public String clickUrl;

    public String getCueType() {
        return cueType;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
