package app.core;

import android.text.TextUtils;
import android.widget.TextView;

import com.codes.app.App;
import com.codes.entity.Subscription;
import com.codes.entity.UserInfo;
import com.codes.network.content.InitialConfigurationContent;
import com.lightsoutsports.ott.R;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import app.config.AppSettings;
import app.config.TabItem;
import app.session.SessionManager;
import app.settings.config.AppConfig;

/**
 * Static access to the device and session settings of the app.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The configured player, or null.
     */
    public static AppConfig.PlayerSettings getPlayer() {
        return App.instance.config.player;
    }

    /**
     * The app's label style: one line, cut with an ellipsis at its end.
     */
    public static void applyTextStyle(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    public static Optional<AppSettings> getAppSettings() {
        return Optional.ofNullable(App.instance.config.appSettings);
    }

    /**
     * The configured sections in bar order; empty until the configuration is loaded.
     */
    public static List<TabItem> getTabItems() {
        InitialConfigurationContent content = App.instance.config.content;
        return content == null ? Collections.emptyList() : content.getSections().orElse(Collections.emptyList());
    }

    /**
     * The brand variant this build is for.
     */
    public static String getAppVariant() {
        return App.instance.getString(R.string.app_variant);
    }

    public static boolean isLoggedIn() {
        return SessionManager.isLoggedIn();
    }

    /**
     * A signed-in guest (anonymous) account.
     */
    public static boolean isGuestUser() {
        UserInfo user = SessionManager.getUser();
        return user != null && user.guest;
    }

    /**
     * The signed-in user's subscription; null without a user or subscription.
     */
    public static Subscription getSubscription() {
        UserInfo user = SessionManager.getUser();
        return user == null ? null : user.subscription;
    }

    /**
     * True when the user has turned off this app's notifications.
     */
    public static boolean isPushDisabled() {
        return !androidx.core.app.NotificationManagerCompat.from(App.instance).areNotificationsEnabled();
    }
}
