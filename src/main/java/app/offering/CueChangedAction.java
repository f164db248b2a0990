package app.offering;

import java.util.function.Consumer;

import app.cue.CueContext;

/**
 * The host shows another cue: the offering screen takes it and is filled again.
 */
public final class CueChangedAction implements Consumer<CueContext> {

    public final ProductOfferingFragment fragment;

    public CueChangedAction(ProductOfferingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(CueContext controller) {
        fragment.currentCue = controller.getCue();
        fragment.updateContent();
    }
}
