package app.config;

import com.google.gson.annotations.SerializedName;

/**
 * An item the user can dismiss; as a screen's theme item it also gives the screen's colours
 * (ARGB), corner radius (px) and terms text scale, each null when not set.
 */
public class DismissableItem {

    public boolean dismissed;
    @SerializedName("accent_color")
    public Integer accentColor;
    @SerializedName("corner_radius")
    public Integer cornerRadius;
    @SerializedName("text_color")
    public Integer textColor;
    @SerializedName("terms_text_scale")
    public Float termsTextScale;
    /**
     * A progress bar's colours: its progress and its track; a blue on a grey when not set.
     */
    @SerializedName("progress_color")
    public Integer progressColor;
    @SerializedName("track_color")
    public Integer trackColor;

    public int getProgressColor() {
        return progressColor != null ? progressColor : 0xFF2196F3;
    }

    public int getTrackColor() {
        return trackColor != null ? trackColor : 0xFF9E9E9E;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public Integer getAccentColor() {
        return accentColor;
    }

    public Integer getCornerRadius() {
        return cornerRadius;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public Float getTermsTextScale() {
        return termsTextScale;
    }
}
