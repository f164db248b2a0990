/*
 * Receives a messages request's outcome as an ApiResult typed to a MessagesContent subtype.
 */
package app.api.request;

import com.codes.network.content.MessagesContent;

public interface MessagesCallback<T extends MessagesContent> {

	void onResult(ApiResult<T> data);
}
