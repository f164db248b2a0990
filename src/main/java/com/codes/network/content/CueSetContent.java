package com.codes.network.content;

import com.codes.entity.cues.Cue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad cues played before and after one video.
 */
public class CueSetContent extends MessagesContent {

    @SerializedName("pre_roll")
    public List<Cue> preRoll = new ArrayList<>();
    @SerializedName("post_roll")
    public List<Cue> postRoll = new ArrayList<>();
}
