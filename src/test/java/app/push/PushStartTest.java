/*
 * Checks how GoogleNotificationManager.start reacts to the device. With Play services enabled, it
 * asks for the notification permission where the platform needs it. Once permission is granted or
 * not needed, it subscribes topics and enqueues UpdateFCMTokenService. Without Play services, or
 * with them disabled, it asks nothing and leaves registration pending. Each test picks its case by
 * installing an enabled or disabled Play services package in the shadow package manager, or none.
 */
package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.codes.app.App;
import com.codes.notifications.UpdateFCMTokenService;
import com.codes.ui.CODESMainActivity;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    private GoogleNotificationManager manager;

    @Before
    public void setUp() {
        // Topic subscriptions persist on the FirebaseMessaging instance, so they are cleared
        // before the topic assertion.
        FirebaseMessaging.getInstance().topics.clear();
        App.instance.reloadConfiguration();
        manager = (GoogleNotificationManager) App.instance.services.notificationManager;
    }

    private void installPlayServices(boolean enabled) {
        // A package with the Play services package name makes the manager's availability check see
        // Play services installed. enabled decides whether they count as disabled.
        PackageInfo info = new PackageInfo();
        info.packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
        info.applicationInfo.enabled = enabled;
        shadowOf(App.instance.getPackageManager()).installPackage(info);
    }

    /** Opens the main activity, forgetting the screens and services that it starts besides push. */
    private CODESMainActivity openMainActivity() {
        CODESMainActivity activity = Robolectric.buildActivity(CODESMainActivity.class).setup().get();
        // Clearing both queues means the assertions see only what the test triggers afterwards.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(App.instance).clearStartedServices();
        return activity;
    }

    @Test
    public void mainActivityAsksPermissionAndFetchesTokenOnceGranted() {
        installPlayServices(true);
        CODESMainActivity refusing = openMainActivity();
        // Opening the main screen requests POST_NOTIFICATIONS by itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(refusing).getLastRequestedPermission();
        assertEquals(1200, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // A denied permission leaves registration pending and starts no service.
        refusing.onRequestPermissionsResult(1200, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(manager.registrationPending);
        assertNull(shadowOf(App.instance).getNextStartedService());

        // A second main screen receives the grant. The topics then use platform android and the
        // default locale's us and en, in the same order as in the push registration test.
        openMainActivity().onRequestPermissionsResult(1200, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(manager.registrationPending);
        assertEquals(Arrays.asList("all", "android", "us", "en", "us-en", "android-us", "android-en", "android-us-en"),
                new ArrayList<>(FirebaseMessaging.getInstance().topics));
        Intent update = shadowOf(App.instance).getNextStartedService();
        assertEquals(UpdateFCMTokenService.class.getName(), update.getComponent().getClassName());
        // The enqueued service intent carries the token that FirebaseMessaging hands out.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(
                token -> assertEquals(token, update.getStringExtra(UpdateFCMTokenService.EXTRA_TOKEN)));
    }

    @Test
    public void belowAndroid13TokenIsFetchedWithoutAsking() {
        installPlayServices(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK level 32 and restores the real level in finally, so later tests are not
        // affected. The permission callback fails the test if it is ever called.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            manager.start(activity, (a, granted, denied, code, permissions) -> fail("asked " + code));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertFalse(manager.registrationPending);
        assertEquals(UpdateFCMTokenService.class.getName(),
                shadowOf(App.instance).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void missingPlayServicesIsNotSupportedAndDisabledOneOffersItsSettings() {
        // With no Play services package installed, the main screen requests no permission and
        // shows no dialog.
        CODESMainActivity activity = openMainActivity();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        installPlayServices(false);
        // A disabled package makes start show a dialog whose positive button starts an activity
        // for a result.
        manager.start(activity, activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2404, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // No permission is asked, registration stays pending and no service is started.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(manager.registrationPending);
        assertNull(shadowOf(App.instance).getNextStartedService());
    }
}
