/*
 * Wraps a content request's DataContent payload together with an optional DataRequestException.
 * The one-argument constructor builds a failure with null data.
 */
package app.api.request;

import com.codes.entity.CODESObject;
import com.codes.network.content.DataContent;
import com.codes.network.exception.DataRequestException;

public class ContentResult<T extends CODESObject> extends ApiResult<DataContent<T>> {

	public ContentResult(DataContent<T> data, DataRequestException fault) {
		super(data, fault);
	}

	public ContentResult(DataRequestException fault) {
		super(null, fault);
	}

}
