package com.codes.entity.cues;

/**
 * A cue that repeats.
 */
public class Loop extends Cue {
}
