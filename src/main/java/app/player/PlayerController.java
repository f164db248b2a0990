package app.player;

import androidx.annotation.NonNull;

import com.codes.entity.VAST;

import java.io.IOException;
import java.util.List;

import app.core.player.Player;
import app.core.player.PlayerHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * The app's player as the cues see it: the held player (PlayerHolder.getPlayer()), the VAST ad it
 * plays and the ad's trackers. The ad player, which sets vast, is not part of this code.
 */
public class PlayerController {

    public final OkHttpClient httpClient = new OkHttpClient();
    public VAST vast;

    public boolean isPlaying() {
        Player player = PlayerHolder.getPlayer();
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            PlayerHolder.getPlayer().togglePlayPause();
            Timber.d("Player paused");
        }
    }

    public VAST getVast() {
        return vast;
    }

    /**
     * Calls each tracker URL of the event; the answers are not read.
     */
    public void sendTracking(List<String> urls, String event) {
        for (String url : urls) {
            Timber.d("Tracking %s: %s", event, url);
            httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Timber.w(e, "Tracker %s failed", url);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    response.close();
                }
            });
        }
    }
}
