package com.codes.network.content;

import com.codes.entity.CODESObject;

/**
 * The assets of a show: a page of objects of any type.
 */
public class ShowAssetsContent extends DataContent<CODESObject> {
}
