/*
 * Stand-in for the IAB Open Measurement SDK's InteractionType (partner package
 * com.iab.omid.library.codes), which is not served by any registry: only the constant the app sends.
 */
package com.iab.omid.library.codes.adsession.media;

/**
 * A user's interaction with an ad.
 */
public enum InteractionType {
    CLICK
}
