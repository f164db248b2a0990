package com.codes.notifications;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.codes.app.App;

import app.api.request.ApiSession;
import app.core.util.Prefs;
import app.push.ServerRegistrationCallback;

/**
 * Registers a new push token with the API; ServerRegistrationCallback stores it on success.
 */
public class UpdateFCMTokenService extends Service {

    public static final String EXTRA_TOKEN = "token";

    public static void enqueue(Context context, String token) {
        context.startService(new Intent(context, UpdateFCMTokenService.class).putExtra(EXTRA_TOKEN, token));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent.getStringExtra(EXTRA_TOKEN);
        // A push may start the app with no screen open: load the configuration, as the main screen does.
        if (App.instance.config.content == null) {
            App.instance.services.configManager().load(null);
        }
        ApiSession api = App.instance.config.apiSession;
        // Sent once the request templates are installed, forced unless the stored flag is "0".
        if (api.hasRequestTemplates()) {
            boolean force = !"0".equalsIgnoreCase(Prefs.getString("forcePushRegistration", ""));
            api.registerPushToken(token, Prefs.getDeviceId(), force, new ServerRegistrationCallback(this, token));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
