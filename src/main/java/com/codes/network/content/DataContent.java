package com.codes.network.content;

import com.codes.entity.CODESObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.request.Preprocessable;

/**
 * A page of typed objects, with the number on this page and the total the API reports.
 */
public class DataContent<T extends CODESObject> extends MessagesContent implements Preprocessable {

    /**
     * Held as CODESObject so that Gson picks each object's class from its "type" also when the
     * document is read as a raw DataContent (Gson reads an unbound T as a plain map).
     */
    public List<CODESObject> objects = new ArrayList<>();
    @SerializedName("num_results")
    public int objectCount;
    public int totalResults;
    public String contentTitle;

    @SuppressWarnings("unchecked")
    public List<T> getObjects() {
        return (List<T>) (List<?>) objects;
    }

    @SuppressWarnings("unchecked")
    public void setObjects(List<? extends CODESObject> objects) {
        this.objects = (List<CODESObject>) objects;
    }

    public void setObjectCount(int objectCount) {
        this.objectCount = objectCount;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    /**
     * Drops the empty entries a feed may leave in the list, before the content is handed on.
     */
    @Override
    public void preprocess() {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.removeIf(Objects::isNull);
    }
}
