/*
 * Drives push setup. start checks Google Play services, then on Android 13 and newer asks for
 * POST_NOTIFICATIONS, with PermissionGrantedTask and EnablePushTask as the outcomes. Older
 * versions clear registrationPending and fetch a token straight away through
 * FcmTokenSuccessListener. registerDevice sends the stored fcm_token to the API session with a
 * force flag and reports through PushRegistrationCallback. registrationPending is the shared gate
 * between these steps.
 */
package app.push;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.codes.app.App;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.DeviceUtils;
import app.core.common.notifications.NotificationManager;
import app.api.request.ApiSession;
import app.core.util.PermissionRequester;
import app.core.util.Prefs;

import java.util.Optional;

import timber.log.Timber;

/**
 * Registers the device for push notifications through Firebase.
 * Used when Google Play services are available on the device.
 */
public class GoogleNotificationManager
implements NotificationManager
{
	/** true while no token may be fetched or registered: before start, or after
	 * the notification permission was refused.
	 */
	public boolean registrationPending;

	public GoogleNotificationManager() {
		Timber.i("Init GoogleNotificationManagers");
		registrationPending = true;
	}

	/** Makes the request for a registration token */
	public final void fetchFcmToken(final Activity activity)
	{
		FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new FcmTokenSuccessListener(activity));
	}

	public void registerDevice() {
		Timber.d("registerDevice");
		if (registrationPending)
			return;
		// The token comes from preferences, not from the fetch result, so only a token already
		// saved there is registered; a missing key reads as empty.
		final String token = Prefs.getPreferences().getString("fcm_token", "");
		if (TextUtils.isEmpty(token) || DeviceUtils.isPushDisabled()) {
			Timber.i("FCM token is empty");
		} else {
			final String forcePushRegistration = Prefs.getString("forcePushRegistration", "");
			// Gives null when the config has no API session or hasRequestTemplates is false; a
			// null App.instance.config makes Optional.of throw.
			final ApiSession api = Optional.of(App.instance.config).map(SettingsMapper.INSTANCE).filter(ApiSession::hasRequestTemplates).orElse(null);
			if (api != null) {
				final String deviceId = Prefs.getDeviceId();
				// Forcing is on unless the stored flag equals 0, ignoring case: empty or "1" gives
				// true, and "0" gives false.
				final boolean forceRegistration = TextUtils.isEmpty(forcePushRegistration) || !forcePushRegistration.equalsIgnoreCase("0");

				api.registerPushToken(token, deviceId, forceRegistration, new PushRegistrationCallback(this, token));
			}
		}
	}

	@Override
	public void start(final Activity activity, final PermissionRequester permissionRequester)
	{
		Timber.i("NotificationManagers started with Google Services");

		final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

		int status = availability.isGooglePlayServicesAvailable(activity);
		boolean running = false;
		if (status != ConnectionResult.SUCCESS)
		{
			// Both branches leave running false, so no permission request or token fetch follows.
			if (availability.isUserResolvableError(status))
				availability.getErrorDialog(activity, status, 2404).show();
			else
				Timber.e("This device is not supported");

			running = false;
		}
		else
		{
			running = true;
		}

		if (running)
		{
			// Android 13 and newer need the runtime permission to post notifications
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				permissionRequester.request(
						activity,
						new PermissionGrantedTask(this, activity),
						new EnablePushTask(this),
						1200,
						Manifest.permission.POST_NOTIFICATIONS);
			} else {
				registrationPending = false;
				fetchFcmToken(activity);
			}
		}
	}
}
