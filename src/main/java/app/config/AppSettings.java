package app.config;

import java.util.Map;

/**
 * Publisher settings of the app.
 */
public class AppSettings {

    /**
     * Sent with every API request; they replace defaults of the same name.
     */
    public Map<String, String> extraParams;
    public Boolean bypassPurchases;
    /**
     * The user or publisher switched the episode detail view, or playlists, off.
     */
    public Boolean episodeDetailViewDisabled;
    public Boolean playlistsDisabled;

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public Boolean isBypassPurchases() {
        return bypassPurchases;
    }

    public Boolean isEpisodeDetailViewDisabled() {
        return episodeDetailViewDisabled;
    }

    public Boolean isPlaylistsDisabled() {
        return playlistsDisabled;
    }
}
