package com.codes.entity;

/**
 * A playlist of the catalog.
 */
public class CODESPlaylist extends CODESContentObject {
}
