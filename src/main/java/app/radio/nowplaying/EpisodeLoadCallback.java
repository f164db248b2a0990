/*
 * Takes the API's page of episodes and, while the remote screen is still added, gives the first
 * one with the screen's sourceId to setEpisode.
 */
package app.radio.nowplaying;

import com.codes.entity.Video;
import com.codes.network.exception.DataRequestException;

import java.util.List;

import app.api.request.ContentCallback;
import app.api.request.ContentResult;
import timber.log.Timber;

/**
 * Starts the episode that the API gave (the first object of the page) in the remote screen.
 */
public class EpisodeLoadCallback implements ContentCallback<Video> {
  public final TvRemoteFragment fragment;

  public EpisodeLoadCallback(TvRemoteFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResult(ContentResult<Video> result) {
    // When getContent throws DataRequestException, the error is logged and no episode is set.
    try {
      List<Video> episodes = result.getContent().getObjects();
      if (episodes.isEmpty()) {
        Timber.w("No episode to load");
      } else if (fragment.isAdded()) {
        fragment.setEpisode(episodes.get(0), fragment.sourceId);
      }
    } catch (DataRequestException e) {
      Timber.e(e, "Episode not loaded");
    }
  }
}
