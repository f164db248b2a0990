package com.codes.entity;

/**
 * A news item of the catalog.
 */
public class News extends CODESContentObject {
}
