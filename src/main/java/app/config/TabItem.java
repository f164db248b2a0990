package app.config;

/**
 * One configured section, shown as a tab.
 */
public class TabItem {

    public String title;
    public String section;
    public String icon;
    public String itemsStyle;
    public String link;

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
}
