package com.codes.entity.message;

import com.codes.entity.CODESObject;

import java.util.List;
import java.util.Map;

/**
 * A message or notification, with the packages it carries.
 */
public class Message extends CODESObject {

    public String title;
    public String text;
    public List<Map<String, Object>> packages;
}
