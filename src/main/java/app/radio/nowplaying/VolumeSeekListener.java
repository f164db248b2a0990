/*
 * Seek bar listener that turns user drags on the fragment's volume bar into a volume level on the
 * cast device; changes made by code are ignored.
 */
package app.radio.nowplaying;

import android.widget.SeekBar;

import com.connectsdk.service.capability.VolumeControl;

import app.core.remote.CastPlayerController;
import app.core.player.PlayerHolder;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final TvRemoteFragment fragment;

  public VolumeSeekListener(TvRemoteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      final CastPlayerController castPlayerController =
          (CastPlayerController) PlayerHolder.getPlayer();
      // Reads the fragment's volume bar, not the seekBar argument, and assumes a range of 0 to
      // 100: progress 35 gives 0.35.
      float volume = 1f * fragment.volumeBar.getProgress() / 100; // Value from 0.0 to 1.0

      // The volume is sent only when the device reports this capability and also supplies a volume
      // control; no result listener is passed.
      if (castPlayerController.device.hasCapability("VolumeControl.Get")) {
        VolumeControl volumeControl = castPlayerController.device.getVolumeControl().orElse(null);
        if (volumeControl != null) {
          volumeControl.setVolume(volume, null);
        }
      }
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
