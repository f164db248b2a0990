package app.radio.nowplaying;

import android.view.View;

/**
 * Play/pause: the remote toggles when it is ready, the screen's own player otherwise.
 */
public class PlayButtonClickListener implements View.OnClickListener {
  public final NowPlayingFragment fragment;

  public PlayButtonClickListener(NowPlayingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (!fragment.sendStateCommand("playpause")) {
      fragment.setupContent();
    }
  }
}
