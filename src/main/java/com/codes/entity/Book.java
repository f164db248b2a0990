package com.codes.entity;

/**
 * A book item of the catalog.
 */
public class Book extends CODESContentObject {
}
