package app.push;

import com.codes.network.content.BooleanContent;
import com.codes.network.exception.DataRequestException;
import com.codes.notifications.UpdateFCMTokenService;

import app.api.request.ApiResult;
import app.api.request.MessagesCallback;
import app.core.util.Prefs;

import timber.log.Timber;

/**
 * Handles the callback received after attempting to register the device token for push notifications.
 * On success it clears the forced registration flag and stores the app version and the token.
 */
public final class ServerRegistrationCallback
implements MessagesCallback
{
	public final UpdateFCMTokenService service;
	public final String token;

	public ServerRegistrationCallback(final UpdateFCMTokenService service, final String token) {
		this.service = service;
		this.token = token;
	}

	@Override
	public void onResult(final ApiResult result) {
		try {
			// Content must be BooleanContent, since another type throws an uncaught
			// ClassCastException.
			if (((BooleanContent) result.getContent()).getValue()) {
				// "0" makes the next registerDevice call send forceRegistration as false.
				Prefs.putString("forcePushRegistration", "0");
				Prefs.getPreferences().edit().putInt("appVersion", 15153).apply();
				// The token is stored only on success, so a failure leaves any earlier token in
				// place.
				Prefs.getPreferences().edit().putString("fcm_token", token).apply();
			} else
				Timber.e("push registration failed, the server didn't return success response");
		} catch (DataRequestException e) {
			Timber.e(e);
		}
	}
}
