/*
 * Receives the result of the Firebase token fetch. For a non-null token it subscribes the device
 * to the "all" topic, to platform, country and language topics, and to their hyphen-joined
 * combinations. It then queues the token with UpdateFCMTokenService using the activity's
 * application context. All three parts are lowercased.
 */
package app.push;

import android.app.Activity;

import com.codes.app.App;
import com.codes.notifications.UpdateFCMTokenService;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnSuccessListener;

import timber.log.Timber;

import java.util.Locale;

public final class FcmTokenSuccessListener
implements OnSuccessListener
{
	public final Activity activity;

	public FcmTokenSuccessListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final Object result) {
		final String token = (String) result;
		if (token != null) {
			Timber.d("Received new token");

			// These defaults stay when config or settings is null or a lookup returns null; with
			// no config at all, the combined topic is android-us-en.
			String platform = "android";
			String country  = "us";
			String language = "en";

			if (App.instance.config != null && App.instance.config.getSettings() != null) {
				App app = App.instance;
				if (app != null) {
					if (App.instance.config.getSettings().getAppInfo().getDistribution().getPlatform() != null)
						platform = App.instance.config.getSettings().getAppInfo().getDistribution().getPlatform().toLowerCase();
					if (App.instance.getCountry() != null)
						country = App.instance.getCountry().toLowerCase();
					if (Locale.getDefault().getLanguage() != null)
						language = Locale.getDefault().getLanguage().toLowerCase(); }
			}
			FirebaseMessaging.getInstance().subscribeToTopic("all");

			// Topics for platform, country and language
			FirebaseMessaging.getInstance().subscribeToTopic(platform);
			FirebaseMessaging.getInstance().subscribeToTopic(country);
			FirebaseMessaging.getInstance().subscribeToTopic(language);

			// Topics for their combinations
			String tag_cl = country + "-" 	+ language;
			// With platform android, country de and language fr, the topics are de-fr, android-de,
			// android-fr and android-de-fr.
			String tag_pc = platform + "-" + country;
			String tag_pl = platform + "-" + language;
			String tag_pcl= platform + "-" + country + "-" + language;

			FirebaseMessaging.getInstance().subscribeToTopic(tag_cl);
			FirebaseMessaging.getInstance().subscribeToTopic(tag_pc);
			FirebaseMessaging.getInstance().subscribeToTopic(tag_pl);
			FirebaseMessaging.getInstance().subscribeToTopic(tag_pcl);

			// Subscribe calls return tasks that are not awaited, so the token is queued without
			// waiting for them.
			UpdateFCMTokenService.enqueue(activity.getApplicationContext(), token);
		}
	}
}
