/*
 * Robolectric tests of the launch path. One follows SplashActivity into CODESMainActivity, checks
 * that the tab bar has four tabs wired to the activity, and prints the main screen's title, tabs,
 * visible texts and any activity it started. A second test builds the main screen alone, relying
 * on its own configuration load. collectTexts walks the view tree depth-first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.codes.app.App;
import com.codes.ui.CODESMainActivity;
import com.codes.ui.SplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.lightsoutsports.ott.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.TabItem;
import app.ui.tabs.ContentTabFragment;
import app.util.UiUtils;

/**
 * The start: launches SplashActivity, follows it to the main screen and prints what it shows.
 * Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void splashOpensMainScreenWithConfiguredTabs() {
        // setup() drives the activity through onCreate, onStart and onResume. The splash has
        // already started the main screen and called finish by the time it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This takes the intent the splash started, whose data is the splash intent's data.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CODESMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building with that intent gives the main screen exactly what the splash forwarded,
        // including any link.
        CODESMainActivity main = Robolectric.buildActivity(CODESMainActivity.class, next).setup().get();
        ContentTabFragment tabBar = (ContentTabFragment) main.tabBar;
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        // The activity passed to attach must be the tab bar's callback, or tab selections would
        // not reach showSection.
        assertSame(main, tabBar.tabCallback);
        assertEquals(4, tabLayout.getTabCount());

        System.out.println("Activity: " + main.getClass().getName());
        System.out.println("Title:    " + main.getTitle());
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabItem item = tabBar.tabs.get(i);
            View view = tabLayout.getTabAt(i).getCustomView();
            // Each tab prints as "title (section[, link L][, active])", for example "Home (home,
            // active)".
            tabs.append(i == 0 ? "" : " | ").append(UiUtils.localize(main, item.getTitle()))
                    .append(" (").append(item.getSection())
                    .append(TextUtils.isEmpty(item.getLink()) ? "" : ", link " + item.getLink())
                    .append(view.isActivated() ? ", active" : "").append(")");
        }
        System.out.println("Tabs:     " + tabs);
        List<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Texts:    " + texts);
        // The application-level shadow records activities started from the application context. It
        // is null when none was started.
        Intent opened = shadowOf(App.instance).getNextStartedActivity();
        if (opened != null) {
            System.out.println("Opened:   " + opened.getAction() + " " + opened.getData());
        }
    }

    @Test
    public void mainScreenRestoredWithoutTheSplashLoadsTheConfiguration() {
        // No intent is passed and no splash runs here. The four tabs appear only because onCreate
        // loads the configuration when the content is null.
        CODESMainActivity main = Robolectric.buildActivity(CODESMainActivity.class).setup().get();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not visible are skipped along with their children. Empty TextViews are
        // skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
