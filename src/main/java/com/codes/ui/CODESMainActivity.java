package com.codes.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.codes.entity.Video;
import com.codes.app.App;
import com.lightsoutsports.ott.R;

import java.util.List;

import app.config.TabItem;
import app.core.DeviceUtils;
import app.core.util.PermissionRequester;
import app.navigation.ClickTracker;
import app.ui.tabs.ContentTabFragment;
import app.ui.tabs.TabHostBridge;
import app.util.UiUtils;

/**
 * The main screen: the tab bar of the configured sections, and the title of the chosen one.
 */
public class CODESMainActivity extends AppCompatActivity implements TabHostBridge.TabHostListener, PermissionRequester {

    public TabHostBridge tabBar;
    public TextView sectionTitle;
    /**
     * The grant and refusal tasks of each permission request that waits for its result.
     */
    public final SparseArray<Runnable[]> permissionTasks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen restored after the process ended comes back without the splash, which loads the
        // configuration.
        if (App.instance.config.content == null) {
            App.instance.services.configManager().load(null);
        }
        setContentView(R.layout.activity_main);
        App.instance.services.notificationManager.start(this, this);
        sectionTitle = findViewById(R.id.sectionTitle);
        tabBar = new ContentTabFragment();
        tabBar.attach(this, this);
        List<TabItem> items = DeviceUtils.getTabItems();
        if (!items.isEmpty()) {
            tabBar.selectTabItem(items.get(0));
        }
        if (savedInstanceState == null) {
            ClickTracker.openNowPlaying(this, (Video) getIntent().getSerializableExtra(ClickTracker.PARAM_EPISODE));
        }
    }

    /**
     * Shows the section's title; a link item is opened instead.
     */
    @Override
    public void onTabItemSelected(TabItem item, int position) {
        if (!TextUtils.isEmpty(item.getLink())) {
            ClickTracker.openClickUrl(item.getLink());
            return;
        }
        showSection(item);
    }

    @Override
    public void onTabItemReselected(TabItem item, int position) {
        showSection(item);
    }

    public void showSection(TabItem item) {
        String title = UiUtils.localize(this, item.getTitle());
        setTitle(title);
        sectionTitle.setText(title);
    }

    @Override
    public void request(Activity activity, Runnable onGranted, Runnable onDenied, int requestCode, String... permissions) {
        permissionTasks.put(requestCode, new Runnable[] {onGranted, onDenied});
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Runs the grant task of the request when every permission was granted, else its refusal task.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] tasks = permissionTasks.get(requestCode);
        if (tasks != null) {
            permissionTasks.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            tasks[granted ? 0 : 1].run();
        }
    }
}
