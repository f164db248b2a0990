package app.radio.nowplaying;

import android.view.View;

import java.util.function.Function;

/**
 * A view id to that view of the screen.
 */
public class RemoteViewHolder implements Function<Integer, View> {
  public final View root;

  public RemoteViewHolder(View root) {
    this.root = root;
  }

  @Override public View apply(Integer id) {
    return root.findViewById(id);
  }
}
