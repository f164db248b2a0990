package app.core.remote;

import com.codes.app.App;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;

import app.core.player.Player;
import timber.log.Timber;

/**
 * Plays media on the connected TV through its media control, and passes the TV's play state on
 * to {@link #listener} as STATE_* codes; a launch of new media resets the listener's playback.
 */
public class CastPlayerController implements Player {

    public static final int STATE_PLAYING = 100;
    public static final int STATE_PAUSED = 101;
    public static final int STATE_FINISHED = 102;
    public static final int STATE_IDLE = 103;
    public static final int STATE_UNKNOWN = 104;
    public static final int STATE_BUFFERING = 105;

    /**
     * The TV that media is launched on: the one connected when this controller is made, then each
     * TV that connects after (RemoteController sets it).
     */
    public ConnectableDevice device;
    public RemotePlayerCallback listener;
    /**
     * The control of the launched media; null until media is launched.
     */
    public MediaControl mediaControl;
    public ServiceSubscription<MediaControl.PlayStateListener> playStateSubscription;
    public MediaControl.PlayStateStatus playState = MediaControl.PlayStateStatus.Unknown;
    public boolean stopped;

    public final MediaControl.PlayStateListener playStateListener = new MediaControl.PlayStateListener() {
        @Override
        public void onSuccess(MediaControl.PlayStateStatus status) {
            playState = status;
            if (!stopped && listener != null) {
                listener.onRadioStateChanged(stateCode(status));
            }
        }

        @Override
        public void onError(ServiceCommandError error) {
            Timber.e(error, "play state");
        }
    };

    public CastPlayerController() {
        device = App.instance.services.remoteController().device;
    }

    public static int stateCode(MediaControl.PlayStateStatus status) {
        switch (status) {
            case Playing:
                return STATE_PLAYING;
            case Paused:
                return STATE_PAUSED;
            case Finished:
                return STATE_FINISHED;
            case Idle:
                return STATE_IDLE;
            case Buffering:
                return STATE_BUFFERING;
            default:
                return STATE_UNKNOWN;
        }
    }

    @Override
    public boolean isPlaying() {
        return playState == MediaControl.PlayStateStatus.Playing;
    }

    @Override
    public void togglePlayPause() {
        if (mediaControl == null) {
            return;
        }
        if (isPlaying()) {
            mediaControl.pause(null);
        } else {
            mediaControl.play(null);
        }
    }

    @Override
    public void stop() {
        if (mediaControl != null) {
            mediaControl.stop(null);
        }
    }

    /**
     * Goes to position, in ms.
     */
    public void seek(long position) {
        if (mediaControl != null) {
            mediaControl.seek(position, null);
        }
    }

    /**
     * Goes to seconds.
     */
    public void seekTo(int seconds) {
        seek(seconds * 1000L);
    }

    /**
     * Listens again to the media already launched, after the screen that listened was made anew.
     */
    public void reconnect() {
        if (mediaControl == null) {
            return;
        }
        if (playStateSubscription != null) {
            playStateSubscription.removeListener(playStateListener);
        }
        playStateSubscription = mediaControl.subscribePlayState(playStateListener);
    }

    @Override
    public void release() {
        release(true);
    }

    @Override
    public void release(boolean stopMedia) {
        if (playStateSubscription != null) {
            playStateSubscription.unsubscribe();
            playStateSubscription = null;
        }
        if (stopMedia) {
            stop();
        }
        mediaControl = null;
        playState = MediaControl.PlayStateStatus.Unknown;
        listener = null;
    }

    @Override
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
