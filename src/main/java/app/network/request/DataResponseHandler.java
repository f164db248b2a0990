package app.network.request;

import com.codes.app.App;
import com.codes.entity.CODESContentObject;
import com.codes.entity.CODESObject;
import com.codes.network.content.DataContent;
import com.codes.network.exception.BadDataException;
import com.codes.network.exception.ServerException;
import com.google.gson.JsonSyntaxException;

import app.api.auth.BaseFeedLoader;
import app.api.auth.FeedCatalog;
import app.api.request.ContentCallback;
import app.config.ApiRequest;
import common.AppFlags;

import java.util.HashMap;

/**
 * Handles responses that carry a {@link DataContent} of {@link CODESObject}s.
 * A {@link CODESContentObject} can be optionally provided to be correlated to the response.
 *
 * @param <T> the type of the expected JSON Object of the response payload
 */
public class DataResponseHandler<T extends CODESObject> extends ResponseCallback<DataContent<T>> {

    // called when a new content occurs and error(s)
    public final ContentCallback<T> listener;

    /**
     * @param listener the callback on the main thread to notify
     * @param request  the request that was sent
     */
    public DataResponseHandler(ContentCallback<T> listener, ApiRequest request) {
        // requestObject is left null by this constructor.
        this.listener = listener;
        this.request = request;
    }

    /**
     * Construct a new content callback.
     *
     * @param listener      the callback on the main thread to notify
     * @param request       the request that was sent
     * @param requestObject the data that was requested
     */
    public DataResponseHandler(ContentCallback<T> listener, ApiRequest request, CODESContentObject requestObject) {
        // requestObject is passed to prepareRequest only when AppFlags is enabled. The plain Gson
        // path ignores it.
        this.listener = listener;
        this.request = request;
        this.requestObject = requestObject;
    }

    @Override
    public void processResponse(String url, String data) {
        DataContent<T> result;
        try {
			// contentTitle stays null unless the prepared document has a "title" key, and it is
			// passed to setContentTitle even when null.
			String contentTitle = null;
			if (AppFlags.isEnabled()) {
				// The title is read from the document returned by prepareRequest, not from the raw
				// response data.
				String doc = ((BaseFeedLoader) App.instance.services.feedCatalog).prepareRequest(request, data, requestObject);
				result = App.instance.services.feedCatalog.parseDataContent(doc, DataContent.class);
				FeedCatalog catalog = App.instance.services.feedCatalog;
				if (catalog != null) {
					HashMap<String, Object> hashMap = catalog.parser.fromJson(doc, HashMap.class);
					if (hashMap.containsKey("title")) {
						contentTitle = String.valueOf(hashMap.get("title"));
					}
				}
			} else {
				// Without the flag, the raw JSON is parsed straight into DataContent with this
				// handler's Gson.
				result = gson.fromJson(data, DataContent.class);
			}
            // A document can parse but still carry an API error. That goes to deliverError as a
            // ServerException, never to the listener as content.
            if (!result.hasError()) {
				result.setContentTitle(contentTitle);
				result.preprocess();
                dispatchContent(result);
            } else {
				// The API responded with an error.
                deliverError(new ServerException(result.getErrorDetails()));
            }
        } catch (final JsonSyntaxException | ClassCastException e) {
            // Every RuntimeException, including one from preprocess or parseDataContent, becomes a
            // BadDataException delivered to the listener.
            deliverError(new BadDataException(e));
		} catch (final IllegalArgumentException e) {
			deliverError(new BadDataException(e));
		} catch (final RuntimeException e) {
			deliverError(new BadDataException(e));
		}
    }

    /**
     * Errors and content both go through mainPoster, so the listener is called on the main thread
     * in post order.
     */
    @Override
    public void deliverError(final Exception e) {
        final ErrorDispatcher errorAction = new ErrorDispatcher(this, e);
        mainPoster.accept(errorAction);
    }

    public void dispatchContent(DataContent<T> content) {
        final DataContentNotifier listenerNotifier = new DataContentNotifier(this, content);
        mainPoster.accept(listenerNotifier);
    }
}
