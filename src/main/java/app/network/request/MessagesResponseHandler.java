/*
 * Turns a JSON response body into a message content of a chosen class and posts either that
 * content or an error to the listener on the main thread. processResponse first looks for an
 * "error" member and delivers it as a ServerException. Otherwise, when the app flag is on, the
 * feed loader rewrites the raw body before it is parsed. With the flag off, Gson maps the parsed
 * tree directly. Mapping failures become BadDataException, and Preprocessable results are
 * preprocessed before dispatch.
 */
package app.network.request;

import com.codes.app.App;
import com.codes.entity.Video;
import com.codes.network.content.CueSetContent;
import com.codes.network.content.MessagesContent;
import com.codes.network.content.ShowAssetsContent;
import com.codes.network.exception.BadDataException;
import com.codes.network.exception.ServerException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import app.api.auth.BaseFeedLoader;
import app.api.request.MessagesCallback;
import app.api.request.Preprocessable;
import app.api.request.ServerErrorInfo;
import app.config.ApiRequest;
import app.playback.PlaybackSession;
import common.AppFlags;

import java.util.Objects;

/**
 * A specialized implementation of {@link ResponseCallback} for handling message type responses.
 */
public class MessagesResponseHandler<T extends MessagesContent> extends ResponseCallback<T> {

    // reference to the client callback to be
    // notified when a new message content occurs or error(s)
    public final MessagesCallback<T> listener;
    /**
     * Target class for deserialising, and also the switch for special cases: cue sets pick up the
     * current video, and show assets use the feed catalog parser.
     */
    public final Class<T> contentClass;

    public MessagesResponseHandler(
            Class<T> clazz,
            MessagesCallback<T> listener,
            ApiRequest request) {
        super();
        contentClass = clazz;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void processResponse(String url, String data) {
        JsonObject object;
        MessagesContent result;

        try {
            // Invalid JSON raises JsonSyntaxException here, which is reported below as bad data.
            object = JsonParser.parseString(data).getAsJsonObject();

            // handle responses that represent errors
            if (object.has("error")) {
                final JsonElement element = object.get("error");
                Objects.requireNonNull(element);
                final ServerException cause;
                // An error object is mapped onto ServerErrorInfo. Anything else, such as "error":
                // "expired", is read as a plain message string.
                if (element instanceof JsonObject) {
                    // the API returned an object that describes the
                    // error at a high level
                    final ServerErrorInfo info = gson.fromJson(element, ServerErrorInfo.class);
                    cause = new ServerException(info);
                } else {
                    // the API returned a simple error message
                    cause = new ServerException(element.getAsString());
                }
                deliverError(cause);
                // Returning here keeps an error body from also being parsed as content.
                return;
            }

			if (AppFlags.isEnabled()) {
				// The video stays null unless the target is CueSetContent and a playback session
				// exists; a ShowAssetsContent request, for example, always passes null.
				Video video = null;
				if (contentClass == CueSetContent.class) {
					PlaybackSession session = App.instance.services.getPlaybackManager().getCurrentSession();
					if (session != null) {
						video = session.getItem().getVideo();
					}
				}
				// The loader rewrites the raw text, not the parsed tree, and the rewritten text is
				// what gets parsed below.
				String doc = ((BaseFeedLoader) App.instance.services.feedCatalog).prepareRequest(request, data, video);
				// Show assets go through the feed catalog's parser, while every other class is
				// mapped by Gson from the rewritten text.
				if (contentClass == ShowAssetsContent.class) {
					result = App.instance.services.feedCatalog.parseDataContent(doc, ShowAssetsContent.class);
				} else {
					result = gson.fromJson(doc, contentClass);
				}
			} else {
				// With the flag off, the tree parsed above is mapped, so the body is not parsed
				// twice.
				result = gson.fromJson(object, contentClass);
			}

            // Only content classes that implement Preprocessable get this step, and it runs before
            // the listener sees them.
            if (result instanceof Preprocessable)
                ((Preprocessable) result).preprocess();

            dispatchContent((T) result);
        } catch (final JsonSyntaxException | ClassCastException e) {
            // Malformed JSON or a type mismatch during mapping is reported as bad data, not as a
            // server error.
            deliverError(new BadDataException(e));
        }
    }

    @Override
    public void deliverError(Exception e) {
        // Errors are posted through mainPoster like content, so the listener runs on the
        // main-looper handler by default.
        final MessagesErrorNotifier notifier = new MessagesErrorNotifier(this, e);
        mainPoster.accept(notifier);
    }

    public void dispatchContent(T content) {
        final MessagesContentNotifier notifier = new MessagesContentNotifier(this, content);
        mainPoster.accept(notifier);
    }
}
