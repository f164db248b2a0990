package app.network.request;

import com.codes.network.content.BooleanContent;
import com.codes.network.exception.ServerException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import app.api.request.MessagesCallback;
import app.api.request.ServerErrorInfo;

/**
 * A {@link ResponseCallback} that dispatches results based on whether or not
 * a response has errors.
 */
public class BooleanResponseHandler extends ResponseCallback<BooleanContent> {

	// reference to the client callback to be
	// notified when a new message content occurs or error(s)
	public final MessagesCallback<BooleanContent> listener;

	/**
	 * request is never set here and stays null.
	 */
	public BooleanResponseHandler(MessagesCallback<BooleanContent> listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void processResponse(String url, String data) {
		JsonObject object;
		BooleanContent result;
		try {
			// Any JSON object without an "error" key counts as true, whatever else it holds.
			object = JsonParser.parseString(data).getAsJsonObject();
			if (object.has("error")) {
				final JsonObject error = (JsonObject) object.get("error");
				final ServerErrorInfo info = gson.fromJson(error, ServerErrorInfo.class);
				final ServerException cause = new ServerException(info);
				deliverError(cause);
			} else {
				result = new BooleanContent(true);
				dispatchContent(result);
			}
		} catch (final IllegalStateException | JsonSyntaxException | ClassCastException e) {
			// A body that isn't an object, such as an empty body, true, [] or malformed JSON, or an
			// error that isn't an object, is delivered as false content, not as an error.
			result = new BooleanContent(false);
			dispatchContent(result);
		}
	}

	@Override
	public void deliverError(Exception e) {
		final BooleanErrorNotifier notifier = new BooleanErrorNotifier(this, e);
		mainPoster.accept(notifier);
	}

	public void dispatchContent(BooleanContent content) {
		final BooleanContentNotifier notifier = new BooleanContentNotifier(this, content);
		mainPoster.accept(notifier);
	}
}
