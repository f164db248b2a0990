package app.config;

import app.util.UiUtils;

/**
 * The look of the app's tab bar and its accent colour, from the configuration's key/value map.
 * Heights are in px; colours are "#rrggbb" texts.
 */
public final class SettingsKeys extends BaseConfig {

    @ConfigKey("tab_bar_height")
    private Integer tabBarHeight;

    @ConfigKey("tab_bar_background_enabled")
    private Boolean tabBarBackgroundEnabled;

    @ConfigKey("tab_bar_background_color")
    private String tabBarBackgroundColor;

    @ConfigKey("accent_color")
    private String accentColor;

    @ConfigKey("tab_bar_divider_enabled")
    private Boolean tabBarDividerEnabled;

    @ConfigKey("tab_bar_divider_height")
    private Integer tabBarDividerHeight;

    public Integer getTabBarHeight() {
        return tabBarHeight;
    }

    public Boolean isTabBarBackgroundEnabled() {
        return tabBarBackgroundEnabled;
    }

    public String getTabBarBackgroundColor() {
        return tabBarBackgroundColor;
    }

    /**
     * @return the accent colour as an ARGB int, null when unset
     */
    public Integer getAccentColor() {
        return accentColor == null ? null : UiUtils.parseColor(accentColor);
    }

    public Boolean isTabBarDividerEnabled() {
        return tabBarDividerEnabled;
    }

    public Integer getTabBarDividerHeight() {
        return tabBarDividerHeight;
    }
}
