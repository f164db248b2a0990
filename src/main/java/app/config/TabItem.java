package app.config;

import com.google.gson.annotations.SerializedName;

import app.core.DeviceUtils;

/**
 * One configured section, shown as a tab.
 */
public class TabItem {

    public String title;
    public String section;
    public String icon;
    public String itemsStyle;
    public String link;
    /**
     * Drawable names: the selected icon, the tab's background image, and the icon shown instead of
     * icon to a signed-in user.
     */
    @SerializedName("icon_selected")
    public String iconSelected;
    @SerializedName("icon_back")
    public String iconBack;
    @SerializedName("icon_authenticated")
    public String iconAuthenticated;
    /**
     * The tab's own colour, "#rrggbb"; it wins over the accent colour.
     */
    public String color;
    @SerializedName("animate_icon")
    public boolean animateIcon;
    /**
     * A hidden item gets no tab; it is still opened through the host.
     */
    public boolean hidden;
    /**
     * Only a signed-in user may open the item.
     */
    @SerializedName("login_required")
    public boolean loginRequired;

    /**
     * The kinds of drawable a tab shows.
     */
    public enum TabIconType {
        ICON, ICON_SELECTED, ICON_BACK
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSection() {
        return section;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getItemsStyle() {
        return itemsStyle;
    }

    public void setItemsStyle(String itemsStyle) {
        this.itemsStyle = itemsStyle;
    }

    /**
     * The drawable name of the given kind; a signed-in user gets iconAuthenticated as the icon
     * when one is set. May be null or empty.
     */
    public String getAuthenticatedIconByType(TabIconType type) {
        switch (type) {
            case ICON_SELECTED:
                return iconSelected;
            case ICON_BACK:
                return iconBack;
            default:
                return DeviceUtils.isLoggedIn() && iconAuthenticated != null && !iconAuthenticated.isEmpty() ? iconAuthenticated : icon;
        }
    }

    public String getLink() {
        return link;
    }

    public String getColor() {
        return color;
    }

    public boolean isAnimateIcon() {
        return animateIcon;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }
}
