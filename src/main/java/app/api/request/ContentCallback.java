/*
 * Receives a typed content request's outcome as one ContentResult.
 */
package app.api.request;

import com.codes.entity.CODESObject;

public interface ContentCallback<T extends CODESObject> {

	void onResult(ContentResult<T> data);
}
