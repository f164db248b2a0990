package com.codes.entity;

import java.util.ArrayList;

/**
 * The VAST ad being played: the trackers to call when the user clicks through.
 */
public class VAST {

    public ArrayList<String> mClickThroughURLs;
}
