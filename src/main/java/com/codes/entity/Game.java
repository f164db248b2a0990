package com.codes.entity;

/**
 * A game item of the catalog.
 */
public class Game extends CODESContentObject {
}
