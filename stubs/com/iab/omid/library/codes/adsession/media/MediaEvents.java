/*
 * Stand-in for the IAB Open Measurement SDK's MediaEvents (partner package
 * com.iab.omid.library.codes), which is not served by any registry and reports to the
 * measurement vendors: it records and logs the interactions of its ad session. Only the members
 * that the app calls.
 */
package com.iab.omid.library.codes.adsession.media;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The media events of one ad session.
 */
public final class MediaEvents {

    public final List<InteractionType> interactions = new ArrayList<>();

    public void adUserInteraction(InteractionType interactionType) {
        interactions.add(interactionType);
        Timber.i("OM ad user interaction %s", interactionType);
    }
}
