package com.codes.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.codes.app.App;

/**
 * The launcher: loads the configuration, then opens the main screen with its intent's link (a
 * push's redirect), if any.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.instance.services.configManager().load(null);
        startActivity(new Intent(this, CODESMainActivity.class).setData(getIntent().getData()));
        finish();
    }

    /**
     * Starts the app again from the splash, in a new task, and closes activity.
     */
    public static void restart(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
