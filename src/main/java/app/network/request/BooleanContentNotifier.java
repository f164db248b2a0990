/*
 * Wraps a boolean content and its handler in a Runnable, which the handler posts to the main
 * thread so its listener gets the content there.
 */
package app.network.request;

import app.api.request.ApiResult;

import com.codes.network.content.BooleanContent;

/**
 * Delivers a produced content to the client.
 */
public final class BooleanContentNotifier implements Runnable {

	public final BooleanResponseHandler handler;

	// content to forward
	public final BooleanContent content;

	public BooleanContentNotifier(BooleanResponseHandler handler, BooleanContent content) {
		this.handler = handler;
		this.content = content;
	}

	@Override
	public final void run() {
		// The result pairs the content with a null error, which marks it as a success.
		handler.listener.onResult(new ApiResult(content, null));
	}
}
