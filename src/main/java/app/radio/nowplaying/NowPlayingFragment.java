/*
 * Base screen for radio now-playing. It takes the remote controller, image loader and cast manager
 * from the app's service registry and styles the song, artist, album and time views once the view
 * exists. It keeps the right (cast) button and the play icon in step with the remote connection
 * and the player state. onCreate must run before onViewCreated, because the view setup reads the
 * colours and text styles stored there. closeNowPlaying hands the stop to a ready remote device,
 * or otherwise releases the local player, and then leaves the screen.
 */
package app.radio.nowplaying;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.codes.app.App;
import com.lightsoutsports.ott.R;

import app.core.cast.RemoteController;
import app.core.data.CastManager;
import app.core.DeviceUtils;
import app.config.DismissableItem;
import app.config.RemoteConfig;
import app.core.env.Environment;
import app.core.events.PlayerStateEvent;
import app.ui.ImageUtils;
import app.ui.TextStyles;
import app.core.player.PlayerEvents;
import app.core.player.PlayerHolder;
import app.core.ui.images.ImageLoader;
import app.core.ui.screens.base.BaseFragment;
import app.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class NowPlayingFragment extends BaseFragment
  implements PlayerEvents.Listener, RemoteController.Listener {
  public static final int DEFAULT_POSITION = 0;
  public final RemoteController playerControl;
  public ImageLoader imageLoader;
  public final CastManager preferences;
  public ImageView rightBtn;
  public ProgressBar progressBar;
  public TextView songNameTv, artistTv, albumTv;
  public TextView totalTimeTv, currentTimeTv;
  /**
   * Seconds counted for the current playback; closeNowPlaying sets it back to 0.
   */
  public int elapsedSeconds = 0;
  public TextStyles.Style titleStyle;
  public TextStyles.Style timeSyle;
  public int textColor;
  public boolean showShareButton;
  public ImageView playButton;
  public ImageView stationImage;

  /**
   * Services are read from App.instance at construction time, so the app object must already hold
   * them before any subclass is created.
   */
  public NowPlayingFragment() {
    playerControl = App.instance.services.remoteController();
    imageLoader = App.instance.services.imageLoader();
    preferences = App.instance.services.castManager();
  }

  public abstract void setupContent();

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a dismissable item the colour is 0, which as an ARGB int is fully transparent text.
    textColor = dismissableItem.map(DismissableItem::getTextColor).orElse(0);
    // The right button is only ever made visible when this flag is set; the flag comes from the
    // cast setting in remote config and is false when no config is present.
    showShareButton = remoteConfig.map(RemoteConfig::isCastEnabled).orElse(false);
    title = getString(R.string.radio);
    titleStyle = App.instance.services.textStyles().defaultStyle();
    timeSyle = App.instance.services.textStyles().defaultStyle();
  }

  @Override public void onResume() {
    super.onResume();
    // The button is looked up here and not in onViewCreated, so the listener callbacks below must
    // tolerate it still being null.
    rightBtn = requireView().findViewById(R.id.ivRight);
    rightBtn.setImageResource(R.drawable.cast_button);

    if (showShareButton && playerControl.isConnected()) {
      rightBtn.setVisibility(View.VISIBLE);
    } else {
      rightBtn.setVisibility(View.GONE);
    }

    rightBtn.setOnClickListener(new RightButtonClickListener(this));
    ImageUtils.applyTint(rightBtn);
    // From here on, connection changes reach the show and hide callbacks further down.
    playerControl.addListener(this);

    // Keep the play button in sync with the current playback state
    if (PlayerHolder.getPlayer().isPlaying()) {
      setImageResourceSafe(playButton, R.drawable.ic_pause);
    } else {
      setImageResourceSafe(playButton, R.drawable.ic_play_arrow);
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Timber.d("onViewCreated");

    initViews(view);
    // A null click listener still makes the root view clickable, so taps on empty space do not
    // fall through to views behind the fragment.
    view.setOnClickListener(null);

    playButton = view.findViewById(R.id.radio_play_btn);
    stationImage = view.findViewById(R.id.radio_station_image);

    progressBar = view.findViewById(R.id.radio_progress_bar);

    // The custom progress colour is applied only when a dismissable item exists; otherwise the bar
    // keeps its layout drawable.
    DismissableItem player = dismissableItem.orElse(null);
    if (player != null) {
      progressBar.setProgressDrawable(buildProgressDrawable(player));
    }

    songNameTv = view.findViewById(R.id.radio_song_name);
    songNameTv.setTypeface(titleStyle.typeface);
    songNameTv.setTextSize(titleStyle.textSize);
    songNameTv.setTextColor(textColor);
    DeviceUtils.applyTextStyle(songNameTv);

    artistTv = view.findViewById(R.id.radio_song_artist);
    artistTv.setTypeface(titleStyle.typeface);
    artistTv.setTextSize(titleStyle.textSize);
    // The artist and time views use the secondary colour from the base class, while the song and
    // album views use textColor.
    artistTv.setTextColor(secondaryTextColor);
    DeviceUtils.applyTextStyle(artistTv);

    albumTv = view.findViewById(R.id.radio_song_album);
    albumTv.setTypeface(titleStyle.typeface);
    albumTv.setTextSize(titleStyle.textSize);
    albumTv.setTextColor(textColor);
    DeviceUtils.applyTextStyle(albumTv);

    totalTimeTv = view.findViewById(R.id.radio_total_time);
    totalTimeTv.setTypeface(timeSyle.typeface);
    totalTimeTv.setTextSize(timeSyle.textSize);
    totalTimeTv.setTextColor(secondaryTextColor);
    DeviceUtils.applyTextStyle(totalTimeTv);

    currentTimeTv = view.findViewById(R.id.radio_progress_time);
    currentTimeTv.setTypeface(timeSyle.typeface);
    currentTimeTv.setTextSize(timeSyle.textSize);
    currentTimeTv.setTextColor(secondaryTextColor);
    DeviceUtils.applyTextStyle(currentTimeTv);

    // Starts in the play state; onResume, which runs after this, switches to pause if the player
    // is already playing.
    setImageResourceSafe(playButton, R.drawable.ic_play_arrow);

    playButton.setOnClickListener(new PlayButtonClickListener(this));

    playButton.setOnLongClickListener(new PlayButtonLongClickListener(this));

    // Debug builds announce an active player as soon as the view is built.
    if (Environment.current.debug) {
      EventBus.getDefault().post(new PlayerStateEvent(true));
    }
  }

  /**
   * Clears the stored now-playing entry, resets the counter and posts an inactive player state
   * before touching the player itself.
   */
  public void closeNowPlaying() {
    preferences.setNowPlaying(null);
    Timber.d("closeNowPlaying");
    elapsedSeconds = 0;
    EventBus.getDefault().post(new PlayerStateEvent(false));

    // The player is marked stopped before the close command so that both the remote and local
    // paths see it stopped.
    PlayerHolder.getPlayer().setStopped(true);
    // When the remote is ready the close goes to the device and the local player is kept;
    // otherwise the local player is released.
    if (!sendStateCommand("close")) {
      PlayerHolder.getPlayer().release();
    }

    if (isAdded()) {
      // After onSaveInstanceState a back-stack pop throws IllegalStateException, which is logged
      // rather than rethrown.
      try {
        popBackStack();
      } catch (IllegalStateException e) {
        Timber.e("Unable to pop now playing back stack after save instance");
      }
    }
  }

  public void updateAlbumArt() {
    // getResources needs an attached fragment, so the resize is skipped when the fragment is not
    // added or the view has no layout params yet.
    if (stationImage.getLayoutParams() != null
        && isAdded()) {
      stationImage.getLayoutParams().width =
          (int) getResources().getDimension(R.dimen.radio_image_size);
      stationImage.getLayoutParams().height =
          (int) getResources().getDimension(R.dimen.radio_image_size);
      stationImage.requestLayout();
    }
    // The placeholder is always loaded, whether or not the resize ran.
    imageLoader.load(R.drawable.placeholder_art_square, stationImage);
  }

  /**
   * Pads 0 to 9 with a leading zero: 7 gives "07", 42 stays "42", and 123 stays "123".
   */
  public final String twoDigits(int n) {
    return (n == 0) ? "00" : ((n / 10 == 0) ? "0" + n : String.valueOf(n));
  }

  /**
   * The first field is whole minutes within the hour and the second is seconds: 3725 gives 125
   * after the modulo, then 2, so the result is "02 : 05".
   */
  public String formatTime(int totalSecond) {
    int hour = totalSecond % 3600 / 60;
    int minute = totalSecond % 60;
    return twoDigits(hour) + " : " + twoDigits(minute);
  }

  @Override public void hideRightButton() {
    if (rightBtn != null) rightBtn.setVisibility(View.GONE);
  }

  @Override public void hideRightButtonOnDisconnect() {
    if (rightBtn != null) rightBtn.setVisibility(View.GONE);
  }

  @Override public void showRightButton() {
    if (rightBtn != null) rightBtn.setVisibility(View.VISIBLE);
  }

  /**
   * Guards calls made before onViewCreated has assigned the view.
   */
  public void setImageResourceSafe(ImageView view, int resId) {
    if (view != null) {
      view.setImageResource(resId);
    }
  }

  public Drawable buildProgressDrawable(DismissableItem dismissableItem) {
    return UiUtils.createProgressDrawable(dismissableItem.getProgressColor(), Color.WHITE);
  }

  public void sendVideoCommand(String command) {
    Timber.d("sendVideoCommand: %s", command);
    if (playerControl.isReady()) {
      String message = new Uri.Builder().scheme("video")
          .authority(command)
          .build()
          .toString();

      playerControl.sendCommand(message);
    }
  }

  public boolean sendStateCommand(String command) {
    Timber.d("sendStateCommand: %s", command);
    if (playerControl.isReady()) {
      String message = new Uri.Builder().scheme("state")
          .authority(command)
          .build()
          .toString();

      playerControl.sendCommand(message);
      return true;
    }

    return false;
  }

  /**
   * The player event callbacks do nothing here; subclasses may override them.
   */
  @Override public void onPlayerReady() {
  }

  @Override public void onPlayerError() {
  }

  @Override public void onPlayerUpdate() {
  }
}
