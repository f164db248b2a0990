package app.ui;

import android.graphics.Typeface;

/**
 * The app's text styles: the typeface and size (sp) of headings and body text.
 */
public class TextStyles {

    public final Style headingStyle = new Style(Typeface.DEFAULT_BOLD, 20f);
    public final Style bodyStyle = new Style(Typeface.DEFAULT, 16f);

    public Style getHeadingStyle() {
        return headingStyle;
    }

    public Style getBodyStyle() {
        return bodyStyle;
    }

    /**
     * The style of plain labels: the body style.
     */
    public Style defaultStyle() {
        return bodyStyle;
    }

    /**
     * A typeface and a text size in sp.
     */
    public static class Style {
        public final Typeface typeface;
        public final float textSize;

        public Style(Typeface typeface, float textSize) {
            this.typeface = typeface;
            this.textSize = textSize;
        }
    }
}
