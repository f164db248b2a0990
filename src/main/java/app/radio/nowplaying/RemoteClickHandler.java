package app.radio.nowplaying;

import android.view.View;

import java.util.function.Consumer;

/**
 * Sends a remote control's clicks to the remote screen.
 */
public class RemoteClickHandler implements Consumer<View> {
  public final TvRemoteFragment fragment;

  public RemoteClickHandler(TvRemoteFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(View view) {
    view.setOnClickListener(fragment);
  }
}
