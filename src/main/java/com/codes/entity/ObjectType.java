/*
 * Binds each API "type" name to the model class its objects are parsed into, and looks up either
 * side from the other. Each lookup scans the constants in declaration order and returns the first
 * match, or null if none matches. Where two names share a class, that order decides the answer.
 */
package com.codes.entity;

import com.codes.entity.cues.Cue;
import com.codes.entity.cues.Product;
import com.codes.entity.cues.ProductOffering;
import com.codes.entity.message.Message;
import com.codes.entity.social.CODESCategory;
import com.codes.entity.social.Post;

/**
 * The API's object types: the "type" name and the model class it is bound to.
 */
public enum ObjectType {
    VIDEO("video", Video.class),
    BOOK("book", Book.class),
    GAME("game", Game.class),
    NEWS("news", News.class),
    CATEGORY("category", CODESCategory.class),
    PLAYLIST("playlist", CODESPlaylist.class),
    MESSAGE("message", Message.class),
    NOTIFICATION("notification", Message.class),
    COMMENT("comment", Post.class),
    POST("post", Post.class),
    CUE("cue", Cue.class),
    PRODUCT("product", Product.class),
    PRODUCT_OFFERING("product_offering", ProductOffering.class);

    public final String typename;
    public final Class<? extends CODESObject> modelClass;

    ObjectType(String typename, Class<? extends CODESObject> modelClass) {
        this.typename = typename;
        this.modelClass = modelClass;
    }

    public String getTypename() {
        return typename;
    }

    public Class<? extends CODESObject> getModelClass() {
        return modelClass;
    }

    /**
     * The comparison is exact and case-sensitive, and a null or unknown name matches nothing and
     * gives null. For example, "video" returns VIDEO while "Video" returns null.
     */
    public static ObjectType findByTypename(String typename) {
        for (ObjectType objectType : values()) {
            if (objectType.typename.equals(typename)) {
                return objectType;
            }
        }
        return null;
    }

    public static ObjectType findByModelClass(Class<?> modelClass) {
        for (ObjectType objectType : values()) {
            // The comparison is by identity, so a subclass such as Loop does not match Cue.
            // Message.class resolves to MESSAGE and Post.class to COMMENT, because those constants
            // come first.
            if (objectType.modelClass == modelClass) {
                return objectType;
            }
        }
        return null;
    }

    /**
     * The model class for a "type" value, or null when the name is unknown.
     */
    public static Class<?> findModelClassByTypename(String typename) {
        ObjectType objectType = findByTypename(typename);
        return objectType == null ? null : objectType.modelClass;
    }
}
