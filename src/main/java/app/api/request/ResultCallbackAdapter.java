/*
 * Bridges ResultCallback to a CompletableFuture. Success completes it with the message text, and
 * an error completes it with null rather than exceptionally.
 */
package app.api.request;

import java.util.concurrent.CompletableFuture;

import timber.log.Timber;

public class ResultCallbackAdapter implements ApiCallbacks.ResultCallback {
	public final CompletableFuture<String> listener;

	public ResultCallbackAdapter(ApiSession service, CompletableFuture<String> listener) {
		this.listener = listener;
	}

	@Override
	public void onError(int code, String message, String details) {
		Timber.e("Error %s", message);
		// Callers must treat null as failure. Once the future is complete, further complete calls
		// return false and change nothing.
		listener.complete(null);
	}

	@Override
	public void onSuccess(int code, String message) {
		Timber.d("Success");
		listener.complete(message);
	}

}
