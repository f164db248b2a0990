package app.cue;

import com.codes.entity.cues.Cue;

/**
 * Holds the cue on screen.
 */
public interface CueHolder {
    Cue getCue();
}
