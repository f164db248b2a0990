package app.media.model;

/**
 * A media file to upload, with its MIME type.
 */
public class MediaItem {

    public final String mimeType;

    public MediaItem(String mimeType) {
        this.mimeType = mimeType;
    }
}
