package com.codes.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An object with a name, a description and an image, as shown in lists and pages.
 */
public class CODESContentObject extends CODESObject {

    public String name;
    public String description;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
