/*
 * Wraps a data content and its handler in a Runnable, which the handler posts to the main thread
 * for its listener.
 */
package app.network.request;

import app.api.request.ContentResult;

import com.codes.network.content.DataContent;

/**
 * Delivers a produced content to the client.
 */
public final class DataContentNotifier implements Runnable {

	public final DataResponseHandler handler;

	// content to forward
	public final DataContent content;

	public DataContentNotifier(DataResponseHandler handler, DataContent content) {
		this.handler = handler;
		this.content = content;
	}

	@Override
	public final void run() {
		// A null error in the result marks it as a success.
		handler.listener.onResult(new ContentResult(content, null));
	}
}
