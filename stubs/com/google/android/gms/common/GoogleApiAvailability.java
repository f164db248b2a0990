/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (Play services base): answers
 * from the PackageManager whether Google Play services (com.google.android.gms) is installed and
 * enabled. A disabled one is the status the user can mend here (the dialog opens its settings to
 * enable it); a missing one cannot be installed from this device. Only the members that the app
 * calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Whether Google Play services can be used on this device.
 */
public class GoogleApiAvailability {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * SUCCESS when Play services is installed and enabled, SERVICE_DISABLED when it is installed
     * but disabled, SERVICE_MISSING when it is not installed.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int status) {
        return status == ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * A dialog that tells of the status; its button opens Play services' settings with requestCode.
     */
    public Dialog getErrorDialog(Activity activity, int status, int requestCode) {
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", GOOGLE_PLAY_SERVICES_PACKAGE, null));
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is turned off (status " + status + "). Turn it on to get notifications.")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivityForResult(settings, requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
