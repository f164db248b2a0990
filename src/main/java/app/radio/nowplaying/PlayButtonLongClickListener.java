package app.radio.nowplaying;

import android.view.View;

/**
 * A long press stops the player and closes the screen.
 */
public class PlayButtonLongClickListener implements View.OnLongClickListener {
  public final NowPlayingFragment fragment;

  public PlayButtonLongClickListener(NowPlayingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onLongClick(View v) {
    fragment.closeNowPlaying();
    return true;
  }
}
