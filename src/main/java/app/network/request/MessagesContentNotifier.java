/*
 * Wraps a message content and its handler in a Runnable, which the handler posts to the main
 * thread so its listener gets the content.
 */
package app.network.request;

import app.api.request.ApiResult;

import com.codes.network.content.MessagesContent;

/**
 * Delivers a produced content to the client.
 */
public final class MessagesContentNotifier implements Runnable {

	public final MessagesResponseHandler handler;

	// content to forward
	public final MessagesContent content;

	public MessagesContentNotifier(MessagesResponseHandler handler, MessagesContent result) {
		this.handler = handler;
		this.content = result;
	}

	@Override
	public final void run() {
		// The result pairs the content with a null error, which marks it as a success.
		handler.listener.onResult(new ApiResult(content, null));
	}
}
