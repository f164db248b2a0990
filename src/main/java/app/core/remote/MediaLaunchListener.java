package app.core.remote;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import timber.log.Timber;

/**
 * Takes the media launched on the TV into its controller: the media control, and a play-state
 * subscription that reports to the controller's listener, which first hears that playback starts
 * again.
 */
public class MediaLaunchListener implements MediaPlayer.LaunchListener {

    public final CastPlayerController controller;

    public MediaLaunchListener(CastPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(MediaPlayer.MediaLaunchObject launched) {
        controller.mediaControl = launched.mediaControl;
        controller.playStateSubscription = launched.mediaControl.subscribePlayState(controller.playStateListener);
        controller.setStopped(false);
        if (controller.listener != null) {
            controller.listener.onPlaybackReset();
        }
        controller.playStateListener.onSuccess(MediaControl.PlayStateStatus.Playing);
    }

    /**
     * The launch failed: the play state is unknown.
     */
    @Override
    public void onError(ServiceCommandError error) {
        Timber.e(error, "media launch failed");
        controller.playStateListener.onSuccess(MediaControl.PlayStateStatus.Unknown);
    }
}
