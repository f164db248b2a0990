package app.radio.nowplaying;

import android.view.View;

import com.codes.entity.Video;

import app.core.player.PlayerHolder;

/**
 * The cast button: sends the current video to the receiver on the TV.
 */
public class RightButtonClickListener implements View.OnClickListener {
  public final NowPlayingFragment fragment;

  public RightButtonClickListener(NowPlayingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    Video video = PlayerHolder.getCurrentVideo();
    if (video != null) {
      fragment.sendVideoCommand(video.getId());
    }
  }
}
