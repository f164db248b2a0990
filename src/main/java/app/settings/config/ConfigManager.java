package app.settings.config;

import com.codes.app.App;
import com.codes.network.content.InitialConfigurationContent;

import app.config.UserSession;

/**
 * Loads the app's configuration and keeps it in App.instance.config.
 */
public class ConfigManager {

    public AppConfig getConfig() {
        return App.instance.config;
    }

    /**
     * Loads the bundled base configuration through the feed catalog, which also installs its
     * request templates in the API session, and reads the remote config and the tab bar settings
     * from its key/value map.
     */
    public InitialConfigurationContent load(UserSession session) {
        InitialConfigurationContent content = App.instance.services.feedCatalog.loadInitialConfiguration(session);
        getConfig().content = content;
        getConfig().remoteConfig.load(content == null ? null : content.config);
        getConfig().settingsKeys.load(content == null ? null : content.config);
        return content;
    }
}
