package com.codes.entity.cues;

/**
 * A cue that stands for the premium section: a logged-out user who buys from it is taken to that
 * section after login.
 */
public class PremiumCue extends Cue {
}
