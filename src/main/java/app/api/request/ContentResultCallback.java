/*
 * Adapts a ResultCallback to a MessagesCallback. A success has its message text parsed as JSON
 * into DumpHeadersContent with the session's Gson, and either outcome goes to the listener as an
 * ApiResult.
 */
package app.api.request;

import com.codes.network.content.DumpHeadersContent;
import com.codes.network.exception.DataRequestException;

public class ContentResultCallback implements ApiCallbacks.ResultCallback {
	public final MessagesCallback listener;
	public final ApiSession service;

	public ContentResultCallback(ApiSession service, MessagesCallback listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void onError(int code, String message, String details) {
		// Code, message and details are dropped; the listener sees null data and a generic fault.
		listener.onResult(new ApiResult<>(null, new DataRequestException("unidentified server error")));
	}

	@Override
	public void onSuccess(int code, String message) {
		// Malformed JSON makes Gson throw here, before the listener is called.
		DumpHeadersContent content = service.gson.fromJson(message, DumpHeadersContent.class);
		listener.onResult(new ApiResult<DumpHeadersContent>(content, null));
	}
}
