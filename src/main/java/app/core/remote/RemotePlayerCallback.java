package app.core.remote;

/**
 * Hears the play state of the media that a {@link CastPlayerController} launched on a device.
 */
public interface RemotePlayerCallback {

    /**
     * state is one of CastPlayerController's STATE_* codes.
     */
    void onRadioStateChanged(int state);

    /**
     * New media was launched, so playback starts again from its beginning.
     */
    void onPlaybackReset();
}
