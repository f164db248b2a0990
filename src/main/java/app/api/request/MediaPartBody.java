/*
 * Sends a file from disk as an OkHttp request body: the media item's MIME type is the content type
 * and the file's size the length, and writeTo copies the whole file into the sink.
 */
package app.api.request;

import java.io.File;
import java.io.IOException;

import app.media.model.MediaItem;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Streams a file as a multipart body, typed by its media item.
 */
public class MediaPartBody extends RequestBody {

    public final File file;
    public final String fileName;
    public final MediaItem mediaItem;

    public MediaPartBody(File file, String fileName, MediaItem mediaItem) {
        this.file = file;
        this.fileName = fileName;
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaType contentType() {
        // Without a media item the body has no content type.
        return mediaItem == null ? null : MediaType.parse(mediaItem.mimeType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The file source is closed even when writing fails.
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
