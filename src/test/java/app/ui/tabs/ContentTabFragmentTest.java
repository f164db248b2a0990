/*
 * Drives the tab bar of the main screen from a configuration of five sections, one of them hidden,
 * and checks what the user sees and what the activity hears. setUp loads the sections and the
 * bar's look before building the activity, so the fragment is built from them. A recording
 * subclass of the activity logs each select and reselect and then runs the real handling. The test
 * also subscribes to the event bus to catch notification events. tearDown unsubscribes and clears
 * the signed-in user so each test starts signed out.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.codes.app.App;
import com.codes.entity.UserInfo;
import com.codes.ui.CODESMainActivity;
import com.lightsoutsports.ott.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.TabItem;
import app.core.util.Prefs;
import app.events.NotificationEvent;
import app.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ContentTabFragmentTest {

    /**
     * The real main activity, noting what the tab bar tells it.
     */
    public static class RecordingActivity extends CODESMainActivity {
        /**
         * One entry per call, as "selected" or "reselected", then the section and the position the
         * bar passed.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onTabItemSelected(TabItem item, int position) {
            calls.add("selected " + item.getSection() + " " + position);
            // Calling the real handler keeps the section title and window title updating, which
            // the tests check.
            super.onTabItemSelected(item, position);
        }

        @Override
        public void onTabItemReselected(TabItem item, int position) {
            calls.add("reselected " + item.getSection() + " " + position);
            super.onTabItemReselected(item, position);
        }
    }

    TabItem home = item("home", "::home::");
    TabItem notifications = item("notifications", "Notifications");
    TabItem web = item("web", "Web");
    TabItem news = item("news", "News");
    TabItem settings = item("settings", "Settings");
    RecordingActivity main;
    ContentTabFragment bar;
    final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        notifications.icon = "ic_tab_notifications";
        web.link = "https://example.com/live";
        news.loginRequired = true;
        // The hidden section gets no tab, so four of the five sections appear in the bar.
        settings.hidden = true;
        // Reloading first drops changes an earlier test made to the shared App configuration.
        App.instance.reloadConfiguration();
        App.instance.config.content.sections = Arrays.asList(home, notifications, web, news, settings);
        Map<String, Object> look = new HashMap<>();
        look.put("tab_bar_height", 100L);
        look.put("tab_bar_background_color", "#112233");
        look.put("accent_color", "#E53935");
        App.instance.config.settingsKeys.load(look);
        // Built only after the configuration is set, because the bar reads it while the activity
        // is being set up.
        main = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        bar = (ContentTabFragment) main.tabBar;
        // Notification events posted from here on land in the events list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A user set by a test would otherwise leave the next test signed in.
        SessionManager.setUser(null);
    }

    @Subscribe
    public void onNotificationEvent(NotificationEvent event) {
        events.add(event);
    }

    @Test
    public void buildsTabsOfVisibleItemsWithConfiguredLook() {
        assertEquals(4, bar.tabLayout.getTabCount());
        assertEquals(100, main.findViewById(R.id.llTabBarBg).getLayoutParams().height);
        // With a configured height of 100, the background row is 100 high and the tab strip is
        // expected to be 110.
        assertEquals(110, bar.tabLayout.getLayoutParams().height);
        assertEquals(0xFF112233, ((ColorDrawable) bar.tabBarBg.getBackground()).getColor());
        ImageView icon = bar.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.ui_tab_icon);
        assertEquals(R.drawable.ic_tab_notifications, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Building the bar selects the first tab once, with position 0.
        assertEquals(Arrays.asList("selected home 0"), main.calls);
        assertTrue(tabView(0).isActivated());
        assertEquals("Home", main.sectionTitle.getText().toString());
        assertEquals("Home", main.getTitle().toString());
    }

    @Test
    public void selectingReselectingAndOpeningTellTheActivity() {
        bar.tabLayout.getTabAt(1).select();
        bar.tabLayout.getTabAt(1).select();
        assertTrue(tabView(1).isActivated());
        assertFalse(tabView(0).isActivated());
        assertEquals("Notifications", main.sectionTitle.getText().toString());
        bar.openTabItem(home, 3);
        bar.tabLayout.getTabAt(0).select();
        bar.selectTabItem(settings);
        bar.openTabItem(settings, 2);
        // openTabItem passes its own position (3) and selects that tab. Selecting tab 0 afterwards
        // is therefore a reselect. A hidden item can still be selected or opened through the bar's
        // methods.
        assertEquals(Arrays.asList("selected home 0", "selected notifications 0", "reselected notifications 0",
                "selected home 3", "reselected home 0", "selected settings 0", "selected settings 2"), main.calls);
    }

    @Test
    public void withoutBackgroundOrColourTheBarIsWhite() {
        // An empty map removes the height and both colours, and a new activity is built so its bar
        // reads that.
        App.instance.config.settingsKeys.load(new HashMap<>());
        ContentTabFragment plain = (ContentTabFragment) Robolectric.buildActivity(RecordingActivity.class).setup().get().tabBar;
        assertEquals(4, plain.tabLayout.getTabCount());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) plain.tabBarBg.getBackground()).getColor());
    }

    @Test
    public void linkTabOpensItsLinkAndKeepsTheHighlightedTab() {
        // Tab 2 carries a link: selecting it starts a view intent for the link instead of
        // switching section.
        bar.tabLayout.getTabAt(2).select();
        Intent opened = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/live", opened.getDataString());
        assertEquals(0, bar.selectedTab.getPosition());
        assertEquals("Home", main.sectionTitle.getText().toString());
    }

    @Test
    public void signedInOnlyTabIsRefusedToOthers() {
        long now = SystemClock.uptimeMillis();
        // Tab 3 (news) is touched through its view in the strip, because the refusal shows on
        // touch down.
        View strip = ((LinearLayout) bar.tabLayout.getChildAt(0)).getChildAt(3);
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("Log in / Register", ShadowToast.getTextOfLatestToast());
        bar.tabLayout.getTabAt(3).select();
        // Only the initial selection is recorded, and the bar stays on tab 0.
        assertEquals(1, main.calls.size());
        assertEquals(0, bar.selectedTab.getPosition());

        SessionManager.setUser(new UserInfo());
        bar.tabLayout.getTabAt(1).select();
        bar.tabLayout.getTabAt(3).select();
        // Signed in, the news tab now selects: entry 0 is the start, 1 is notifications, 2 is
        // news.
        assertEquals("selected news 0", main.calls.get(2));
        assertEquals("News", main.sectionTitle.getText().toString());
    }

    @Test
    public void badgeFollowsUnreadNotifications() {
        Prefs.getPreferences().edit().putBoolean("unread_notifications", true).apply();
        View badge = tabView(1).findViewById(R.id.tabBage);
        bar.tabLayout.getTabAt(1).select();
        // With unread notifications stored, the badge on the notifications tab is shown while that
        // tab is selected.
        assertEquals(View.VISIBLE, badge.getVisibility());
        bar.tabLayout.getTabAt(0).select();
        assertEquals(View.GONE, badge.getVisibility());
        // Leaving the tab hides the badge and posts exactly one notification event.
        assertEquals(1, events.size());
        bar.tabLayout.getTabAt(1).select();
        bar.clearNotificationBadges();
        assertEquals(View.GONE, badge.getVisibility());

        Prefs.getPreferences().edit().putBoolean("unread_notifications", false).apply();
        bar.tabLayout.getTabAt(0).select();
        // With nothing unread stored, leaving the tab again posts no further event.
        assertEquals(1, events.size());
    }

    @Test
    public void tabViewConsumerHandsEachViewOnWithItsState() {
        List<String> applied = new ArrayList<>();
        // The flag given to the consumer is passed along with each view it accepts.
        new TabViewConsumer((view, active) -> applied.add(view.getId() + " " + active), true).accept(tabView(0));
        assertEquals(Arrays.asList(tabView(0).getId() + " true"), applied);
    }

    private View tabView(int index) {
        return bar.tabLayout.getTabAt(index).getCustomView();
    }

    private static TabItem item(String section, String title) {
        TabItem item = new TabItem();
        item.section = section;
        item.title = title;
        return item;
    }
}
