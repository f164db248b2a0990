package com.codes.entity.social;

import com.codes.entity.CODESContentObject;

import java.util.List;

/**
 * A post or comment; the API sends its permissions as comma separated text.
 */
public class Post extends CODESContentObject {

    public String text;
    public List<String> permissions;
}
