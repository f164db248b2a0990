package com.codes.entity.social;

import com.codes.entity.CODESContentObject;

/**
 * A category of the catalog.
 */
public class CODESCategory extends CODESContentObject {
}
