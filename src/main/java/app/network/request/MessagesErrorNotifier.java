/*
 * Wraps an exception and its handler in a Runnable, which the handler posts to the main thread so
 * its listener learns of the failure.
 */
package app.network.request;

import app.api.request.ApiResult;

import com.codes.network.exception.DataRequestException;

/**
 * Delivers an error to the client.
 */
public final class MessagesErrorNotifier implements Runnable {

	public final MessagesResponseHandler handler;

	// error to deliver
	public final Exception error;

	public MessagesErrorNotifier(MessagesResponseHandler handler, Exception error) {
		this.handler = handler;
		this.error = error;
	}

	@Override
	public final void run() {
		// The cause is wrapped in a DataRequestException with null content, matching the shape
		// other handlers deliver.
		handler.listener.onResult(new ApiResult(null, new DataRequestException(error)));
	}
}
