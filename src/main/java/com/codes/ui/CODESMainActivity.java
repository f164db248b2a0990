package com.codes.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.codes.entity.CODESContentObject;
import com.codes.entity.Video;
import com.codes.app.App;
import com.lightsoutsports.ott.R;

import java.util.List;

import app.config.TabItem;
import app.core.DeviceUtils;
import app.core.util.PermissionRequester;
import app.navigation.ClickTracker;
import app.offering.OptionObserver;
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
        // The section asked for by name, or by a "nav://name" link (a push's); another link opens
        // where the app opens links, once.
        String screen = getIntent().getStringExtra(ClickTracker.EXTRA_SCREEN);
        String link = getIntent().getDataString();
        if (link != null && link.startsWith(OptionObserver.NAV_SCHEME)) {
            screen = link.substring(OptionObserver.NAV_SCHEME.length());
        } else if (link != null && savedInstanceState == null) {
            ClickTracker.openClickUrl(link);
        }
        openScreen(screen);
        if (savedInstanceState == null) {
            ClickTracker.openNowPlaying(this, (Video) getIntent().getSerializableExtra(ClickTracker.PARAM_EPISODE));
            // The content kept across a restart is opened once; a cue kept for after login stays.
            if (ClickTracker.pendingContent instanceof CODESContentObject) {
                CODESContentObject content = (CODESContentObject) ClickTracker.pendingContent;
                ClickTracker.setPendingContent(null);
                ClickTracker.openContent(content);
            }
        }
    }

    /**
     * Opens the section named screen through the tab bar, hidden ones too; a name that no section
     * has (or null) leaves the section shown.
     */
    public void openScreen(String screen) {
        for (TabItem item : DeviceUtils.getTabItems()) {
            if (screen != null && screen.equals(item.getSection())) {
                tabBar.openTabItem(item, 0);
                return;
            }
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
