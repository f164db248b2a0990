/*
 * Result handler for the API call made in registerDevice. A false value, or a DataRequestException
 * while reading the content, is only logged, and nothing is written to preferences. Content of any
 * type other than BooleanContent throws ClassCastException, which the catch does not handle.
 */
package app.push;

import com.codes.network.content.BooleanContent;
import com.codes.network.exception.DataRequestException;

import app.api.request.ApiResult;
import app.api.request.MessagesCallback;

import timber.log.Timber;

/** Handles the callback received after attempting to register the device token for push notifications. */
public final class PushRegistrationCallback
implements MessagesCallback
{
	public final GoogleNotificationManager manager;
	public final String token;

	public PushRegistrationCallback(final GoogleNotificationManager manager, final String token) {
		this.manager = manager;
		this.token = token;
	}

	@Override
	public void onResult(final ApiResult result) {
		try {
			if (!((BooleanContent) result.getContent()).getValue())
				Timber.e("push registration failed, the server didn't return success response");
		} catch (DataRequestException e) {
			Timber.e(e);
		}
	}
}
