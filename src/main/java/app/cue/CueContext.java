package app.cue;

import app.core.data.CastManager;

/**
 * What a cue screen gets from its host: the cue, and the cast manager (may be null).
 */
public interface CueContext extends CueHolder {
    CastManager getCastManager();
}
