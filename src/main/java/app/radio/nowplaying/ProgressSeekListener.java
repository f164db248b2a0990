/*
 * Seek bar listener for playback position: while the user drags it sets the fragment's isReady
 * flag, and on release it clears the flag and seeks the player to the bar's progress.
 */
package app.radio.nowplaying;

import android.widget.SeekBar;

import app.core.remote.CastPlayerController;
import app.core.player.PlayerHolder;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final TvRemoteFragment fragment;

  public ProgressSeekListener(TvRemoteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
    fragment.isReady = true;
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    // The cast requires the current player to be a CastPlayerController; any other player type
    // throws ClassCastException.
    fragment.isReady = false;
    ((CastPlayerController) PlayerHolder.getPlayer()).seekTo(seekBar.getProgress());
  }
}
