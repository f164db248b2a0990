/*
 * Builds a tab bar in the host activity's TabLayout from configured tab items and turns tab events
 * into calls on the host listener. attach must run first: it reads bar settings, finds the views,
 * styles the bar background and divider, inflates one custom view per shown item, and puts an
 * access check on each tab's touches. When a tab is selected, the code activates its view, swaps
 * or animates the icon, toggles the notification badge and forwards the item with a pending
 * position. openTabItem stores that position in the tab's tag, and the selection callbacks read it
 * and clear it.
 */
package app.ui.tabs;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.codes.app.App;
import com.codes.ui.CODESMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.lightsoutsports.ott.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.UiUtils;
import app.ui.ImageUtils;
import app.core.util.Prefs;
import app.events.NotificationEvent;
import app.core.DeviceUtils;

import app.config.SettingsKeys;
import app.config.TabItem;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ContentTabFragment extends TabBaseFragment implements TabLayout.OnTabSelectedListener {

    public TabLayout tabLayout;
    /**
     * The tab currently shown as active, which onTabSelected deactivates before replacing it; null
     * until a selection passes the access check.
     */
    public TabLayout.Tab selectedTab;
    public View tabBarBg;
    public View tabBarDivider;
    public View tabBarContainer;
    public Animation activateAnimation;
    public Animation deactivateAnimation;
    public TabHostBridge.TabHostListener tabCallback;
    /**
     * Accent color from settings, 0 when unset; used for the activated icon tint, the badge fill
     * and the default bottom stripe.
     */
    public int indicatorColor;
    /**
     * Bar height from settings; 0 means the inflated layout heights are left unchanged.
     */
    public int tabHeight;
    public boolean showTabBarBg;
    public boolean showDivider;
    public int dividerHeight;
    public String tabBarBgColor;
    /**
     * Holds only the items shown on the bar, in tab order, so tabs.get(tab.getPosition()) is the
     * lookup every handler uses.
     */
    public List<TabItem> tabs = new ArrayList<>();
    /**
     * Holds every configured item, including those filtered off the bar, so selectTabItem and
     * openTabItem can still route them to the host.
     */
    public List<TabItem> sectionTabs = new ArrayList<>();
    
    public ContentTabFragment() {
        this.selectedTab = null;
    }
    
    /**
     * Missing settings fall back to 0, false or null, and each of those values turns off the
     * matching height, background or color step below.
     */
    @Override
    public void attach(final AppCompatActivity root, final TabHostBridge.TabHostListener tabItemClickedListener) {
        super.attach(root, tabItemClickedListener);
        
        tabHeight = settings.map(SettingsKeys::getTabBarHeight).orElse(0);
        showTabBarBg = settings.map(SettingsKeys::isTabBarBackgroundEnabled).orElse(false);
        tabBarBgColor = settings.map(SettingsKeys::getTabBarBackgroundColor)
            .orElse(null);
        final int accentColor = settings.map(SettingsKeys::getAccentColor)
            .orElse(0);
        indicatorColor = accentColor;
        showDivider = settings.map(SettingsKeys::isTabBarDividerEnabled).orElse(false);
        dividerHeight = settings.map(SettingsKeys::getTabBarDividerHeight).orElse(0);
        tabCallback = tabItemClickedListener;
        tabLayout = (TabLayout)root.findViewById(R.id.tabLayout);
        tabBarContainer = root.findViewById(R.id.llTabBarBg);
        tabBarBg = root.findViewById(R.id.tabBarBg);
        tabBarDivider = root.findViewById(R.id.tabBarDivider);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabRippleColor(null);
        // Only items accepted by TabBarFilter get a tab, and their order here fixes the tab
        // positions.
        tabs = DeviceUtils.getTabItems().stream()
            .filter(TabBarFilter.INSTANCE)
            .collect(Collectors.toList());
        this.sectionTabs = DeviceUtils.getTabItems().stream()
            .collect(Collectors.toList());
        // setFillAfter keeps the last frame of each animation, so the icon stays in its activated
        // or deactivated pose afterwards.
        this.activateAnimation = AnimationUtils.loadAnimation(context, R.anim.tab_activate);
        this.activateAnimation.setFillAfter(true);
        this.activateAnimation.setDuration(200L);
        this.deactivateAnimation = AnimationUtils.loadAnimation(context, R.anim.tab_deactivate);
        this.deactivateAnimation.setFillAfter(true);
        this.deactivateAnimation.setDuration(200L);
        if (this.tabBarContainer != null && this.tabHeight != 0) {
            this.tabBarContainer.getLayoutParams().height = this.tabHeight;
        }
        if (this.tabLayout != null && this.tabHeight != 0) {
            // The TabLayout is made 10 dp taller than the container: tabHeight plus the value
            // UiUtils.dpToPx returns for 10 dp.
            this.tabLayout.getLayoutParams().height = UiUtils.dpToPx(10.0f) + this.tabHeight;
        }
        // With the background on, a color is applied only when one is configured.
        if (this.showTabBarBg) {
            if (this.tabBarBg != null && !TextUtils.isEmpty((CharSequence)this.tabBarBgColor)) {
                UiUtils.applyBackgroundColor(context, this.tabBarBg, this.tabBarBgColor);
            }
            if (this.tabBarDivider != null) {
                if (!this.showDivider) {
                    this.tabBarDivider.setVisibility(View.GONE);
                }
                else {
                    this.tabBarDivider.setVisibility(View.VISIBLE);
                    this.tabBarDivider.getLayoutParams().height = this.dividerHeight;
                }
            }
        }
        else {
            // Without the background, the bar falls back to a white fill and a fixed 1 px divider.
            // The configured color is used only if it is set and contains '#'.
            int a = -5592406;
            String t = "#ffffff";
            // When the color matches, both the bar fill and the divider take the parsed color; a
            // value without '#' keeps the white fill and the default divider color.
            if (this.tabBarBgColor != null && this.tabBarBgColor.indexOf("#") > -1) {
                a = UiUtils.parseColor(t = this.tabBarBgColor);
            }
            UiUtils.applyBackgroundColor(context, this.tabBarBg, t);
            this.tabBarDivider.getLayoutParams().height = 1;
            this.tabBarDivider.setBackgroundColor(a);
        }
        // Clearing first keeps a repeated attach from adding a second set of tabs.
        this.tabLayout.removeAllTabs();
        for (final TabItem item : tabs) {
            // A resource id of 0 is treated below as meaning there is no such drawable.
            final int normalIconResId = UiUtils.getDrawableId(context, item.getAuthenticatedIconByType(TabItem.TabIconType.ICON));
            final int selectedIconResId = UiUtils.getDrawableId(context, item.getAuthenticatedIconByType(TabItem.TabIconType.ICON_SELECTED));
            final int backgroundImageResId = UiUtils.getDrawableId(context, item.getAuthenticatedIconByType(TabItem.TabIconType.ICON_BACK));
            // The stripe color starts as the accent color and is replaced by the item's own color
            // when it has one.
            int normalIconColor = indicatorColor;
            if (!TextUtils.isEmpty((CharSequence)item.getColor())) {
                normalIconColor = UiUtils.parseColor(item.getColor());
            }
            final String variant = DeviceUtils.getAppVariant();
            // On one named app variant, record items get color 0, which shows the top stripe
            // instead of coloring the bottom one.
            if ("record".equals(item.getSection()) && variant != null && variant.equalsIgnoreCase("ToonGoggles")) {
                normalIconColor = 0;
            }
            boolean useLinkIcon;
            if (item.getLink() != null) {
                useLinkIcon = true;
            }
            else {
                useLinkIcon = false;
            }
            final View tabItemView = LayoutInflater.from(context).inflate(R.layout.layout_tab_indicator, (ViewGroup) null);
            if (backgroundImageResId != 0) {
                final ImageView ui_tab_background = (ImageView)tabItemView.findViewById(R.id.ui_tab_background);
                ui_tab_background.setImageResource(backgroundImageResId);
            }
            if (normalIconResId != 0) {
                final AppCompatImageView imageView = (AppCompatImageView)tabItemView.findViewById(R.id.ui_tab_icon);
                if (this.tabHeight != 0) {
                    // The icon is a square sized at 1.3 times tabHeight, truncated: a tabHeight of
                    // 45 gives 58.5, so 58 px for both width and height.
                    final int widthAndHeight = (int)(this.tabHeight * 1.3);
                    imageView.getLayoutParams().width = widthAndHeight;
                    imageView.getLayoutParams().height = widthAndHeight;
                }
                imageView.setImageResource(normalIconResId);
                // Tinting applies only when there is no selected icon and no bar background. Link
                // tabs get one fixed tint. Other tabs switch tint on the activated state, which
                // onTabSelected toggles on the tab view.
                if (selectedIconResId == 0 && !showTabBarBg) {
                    if (useLinkIcon) {
                        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.BLACK));
                    }
                    else {
                        final int[][] states = { { android.R.attr.state_activated }, { -android.R.attr.state_activated } };
                        final ColorStateList colorStateList = new ColorStateList(states,  new int[]{ indicatorColor, Color.BLACK });
                        ImageViewCompat.setImageTintList(imageView, colorStateList);
                    }
                    // updateTabIcon later clears this filter when the tab becomes active and sets
                    // it again when the tab becomes inactive.
                    imageView.setColorFilter(855638016);
                }
                ImageUtils.applyIconStyle(imageView);
            }
            final View bottom_color = tabItemView.findViewById(R.id.ui_tab_bottom_color);
            bottom_color.setVisibility(View.VISIBLE);
            // A nonzero color fills the bottom stripe; 0 leaves it uncolored and shows the top
            // stripe instead.
            if (normalIconColor != 0) {
                bottom_color.setBackgroundColor(normalIconColor);
            }
            else {
                final View top_color = tabItemView.findViewById(R.id.ui_tab_top_color);
                if (top_color != null) {
                    top_color.setVisibility(View.VISIBLE);
                }
            }
            // The badge gets an oval in the accent color here, and updateBadge sets whether it is
            // visible.
            final View tabBage = tabItemView.findViewById(R.id.tabBage);
            if (tabBage != null) {
                final int badgeColor = this.indicatorColor;
                final GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(badgeColor);
                gradientDrawable.setShape(GradientDrawable.OVAL);
                tabBage.setBackground(gradientDrawable);
            }
            final TabLayout.Tab newTab = this.tabLayout.newTab();
            // The tab keeps its custom view. Later code finds the icon, badge and animation
            // target through it.
            newTab.setCustomView(tabItemView);
            // Passing false adds the tab without selecting it, so setup does not fire
            // onTabSelected.
            this.tabLayout.addTab(newTab, false);
        }

        // This has to run after the tabs are added, because it walks the tab views that addTab
        // creates.
        this.bindTabTouchListeners();
    }

    /**
     * Relies on the TabLayout's first child being the strip that holds one view per tab in tab
     * order. Returning true from onTouch consumes the event, so a tab whose item fails the access
     * check never receives the touch. The checker is told whether the event is ACTION_DOWN.
     * selectTabItem calls this again to replace the listeners.
     */
    public final void bindTabTouchListeners() {
        final LinearLayout ll = (LinearLayout)this.tabLayout.getChildAt(0);
        for (int i = 0; i < ll.getChildCount(); ++i) {
            TabLayout.Tab newTab = this.tabLayout.getTabAt(i);
            final TabItem tabItem = this.tabs.get(newTab.getPosition());
            ll.getChildAt(i).setOnTouchListener((View.OnTouchListener)null);
            ll.getChildAt(i).setOnTouchListener((View.OnTouchListener) new View.OnTouchListener() {
                // Consume the touch when the tab item may not be opened
                public boolean onTouch(final View v, final MotionEvent event) {
                    return !App.instance.services.getTabAccessChecker().checkAccess(ContentTabFragment.this.tabLayout.getContext(), tabItem, event.getAction() == MotionEvent.ACTION_DOWN);
                }
            });
        }
    }

    /**
     * Deactivation happens in onTabSelected through selectedTab, so nothing is needed here.
     */
    @Override public void onTabUnselected(TabLayout.Tab tab) {}

    /**
     * For link items a reselect counts as a fresh selection and is sent to onTabItemSelected with
     * any pending position. For other items, a pending tag means openTabItem targeted the tab that
     * was already selected, so it is delivered as a selection. Without a tag, the host gets
     * onTabItemReselected with position 0.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (!TextUtils.isEmpty((CharSequence)tabs.get(tab.getPosition()).getLink())) {
            if (tabCallback != null && tabs.size() >= tab.getPosition()) {
                int position = 0;

                if (tab.getTag() instanceof Integer) {
                    position = (int)tab.getTag();
                    tab.setTag(null);
                }
                ((CODESMainActivity)tabCallback).onTabItemSelected(tabs.get(tab.getPosition()), position);
            }
            return;
        }

        if (tabCallback != null && tabs.size() >= tab.getPosition()) {
            int position = 0;

            if (tab.getTag() instanceof Integer) {
                position = (int)tab.getTag();
            }
            if (tab.getTag() != null) {
                // A pending position from openTabItem is delivered once, as in onTabSelected.
                tab.setTag(null);
                ((CODESMainActivity)tabCallback).onTabItemSelected(tabs.get(tab.getPosition()), position);
            }
            else {
                ((CODESMainActivity)tabCallback).onTabItemReselected(tabs.get(tab.getPosition()), position);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads the pending position from the tag and clears it, so each position passed to openTabItem
        // is delivered once. It defaults to 0.
        int position = 0;

        if (tab.getTag() instanceof Integer) {
            position = (int)tab.getTag();
            tab.setTag(null);
        }

        // Link items go to the host before the access check, and nothing is activated and
        // selectedTab is not updated, so the previous tab stays the active one.
        if (tabs.size() > tab.getPosition() && !TextUtils.isEmpty((CharSequence)tabs.get(tab.getPosition()).getLink())) {
            if (tabCallback != null && tabs.size() >= tab.getPosition()) {
                ((CODESMainActivity)tabCallback).onTabItemSelected(tabs.get(tab.getPosition()), position);
            }
            return;
        }

        // When access is denied the method returns before changing any view or field, and the host
        // is not told.
        if (!App.instance.services.getTabAccessChecker().checkAccess(this.tabLayout.getContext(), tabs.get(tab.getPosition()), false)) {
            return;
        }
        // Setting activated switches the icon tint built in attach, through its activated and
        // non-activated states.
        if (tab.getCustomView() != null) {
            tab.getCustomView().setActivated(true);
        }

        if (selectedTab != null && selectedTab.getCustomView() != null) {
            selectedTab.getCustomView().setActivated(false);
        }

        if (selectedTab != null && tabCallback != null) {
            if (tabs.size() >= selectedTab.getPosition() && selectedTab.getPosition() >= 0) {
                final TabItem selectedTabItem = tabs.get(selectedTab.getPosition());
                updateTabIcon(selectedTab, false, selectedTabItem.isAnimateIcon());
                updateBadge(selectedTab, false);
                // Posts a NotificationEvent when the user leaves the notifications tab while
                // unread notifications remain.
                if ("notifications".equalsIgnoreCase(selectedTabItem.getSection()) && Prefs.hasUnreadNotifications()) {
                    EventBus.getDefault().post(new NotificationEvent());
                }
                Objects.requireNonNull((CODESMainActivity)tabCallback);
            }
        }

        // The new tab is recorded before its icon and badge are updated, so the next selection
        // deactivates this tab.
        selectedTab = tab;

        if (tabCallback != null && tabs.size() >= tab.getPosition() && tab.getPosition() >= 0) {
            final TabItem tabItem = tabs.get(tab.getPosition());
            updateTabIcon(tab, true, tabItem.isAnimateIcon());
            // Only the notifications tab shows its badge, and updateBadge still hides it when
            // there is nothing unread.
            if ("notifications".equalsIgnoreCase(tabItem.getSection())) {
                updateBadge(tab, true);
            }
            ((CODESMainActivity)tabCallback).onTabItemSelected(tabItem, position);
        }
    }

    /**
     * Items with a null section are ignored. An item on the bar is selected by its index, which
     * fires onTabSelected, or onTabReselected if it is already selected. An item found only in
     * sectionTabs goes straight to the host with position 0. Any other item falls back to the
     * first tab. contains and indexOf compare with TabItem.equals.
     */
    @Override
    public void selectTabItem(final TabItem item) {
        if (item.getSection() != null) {
            bindTabTouchListeners();

            if (tabs.contains(item)) {
                int index = tabs.indexOf(item);
                if (index >= 0 && tabLayout != null) {
                    if (tabLayout.getTabCount() > index && tabLayout.getTabAt(index) != null) {
                        tabLayout.getTabAt(index).select();
                    }
                }
            }
            else if (sectionTabs != null && sectionTabs.contains(item)) {
                ((CODESMainActivity)tabCallback).onTabItemSelected(item, 0);
            }
            else {
                if (tabLayout.getTabAt(0) != null) {
                    // select the first tab
                    tabLayout.getTabAt(0).select();
                }
            }
        }
    }

    /**
     * Follows the same routing as selectTabItem but carries index. For a bar item the index goes
     * into the tab's tag, so whichever selection callback fires passes it on and clears it. An
     * item found only in sectionTabs gets the index directly.
     */
    @Override
    public void openTabItem(final TabItem tabItem, final int index) {
        if (tabItem.getSection() != null) {
            if (tabs.contains(tabItem)) {
                int tabIndex = tabs.indexOf(tabItem);
                if (tabIndex >= 0 && tabLayout != null) {
                    final TabLayout.Tab newTab = tabLayout.getTabAt(tabIndex);
                    if (newTab != null) {
                        newTab.setTag(index);
                        newTab.select();
                    }
                }
            }
            else if (sectionTabs != null && sectionTabs.contains(tabItem)) {
                    ((CODESMainActivity)tabCallback).onTabItemSelected(tabItem, index);
            }
            else {
                tabLayout.getTabAt(0).select();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_tab_fragment;
    }

    /**
     * Takes one of three paths. With the bar background on, a non-link item marked for animation
     * plays the activate or deactivate animation on llTabIcon and stops. An item that names both a
     * normal and a selected icon swaps the drawable. Any other item toggles the fixed color
     * filter, which is set when inactive and cleared when active.
     */
    public final void updateTabIcon(TabLayout.Tab tab, boolean active,
                              boolean isToAnimate) {
        if (tab.getCustomView() != null && showTabBarBg && tabs.size() > tab.getPosition() && tabs.get(tab.getPosition()).getLink() == null && isToAnimate) {
            View selectionIndicator = tab.getCustomView().findViewById(R.id.llTabIcon);
            if (selectionIndicator != null) {
                selectionIndicator.startAnimation(active ? activateAnimation : deactivateAnimation);
            }
            return;
        }


        if (!TextUtils.isEmpty((CharSequence)tabs.get(tab.getPosition()).getAuthenticatedIconByType(TabItem.TabIconType.ICON)) && !TextUtils.isEmpty((CharSequence)tabs.get(tab.getPosition()).getAuthenticatedIconByType(TabItem.TabIconType.ICON_SELECTED))) {
            ImageView tabIcon = tab.getCustomView().findViewById(R.id.ui_tab_icon);
            if (tabIcon != null && tabs != null && context != null && tab.getPosition() < tabs.size()) {
                int normalIconResId = UiUtils.getDrawableId(context, tabs.get(tab.getPosition()).getAuthenticatedIconByType(TabItem.TabIconType.ICON));
                int selectedIconResId = UiUtils.getDrawableId(context, tabs.get(tab.getPosition()).getAuthenticatedIconByType(TabItem.TabIconType.ICON_SELECTED));
                if (active) {
                    tabIcon.setImageResource(selectedIconResId);
                }
                else {
                    tabIcon.setImageResource(normalIconResId);
                }
            }
        }
        else {
            ImageView imageView = tab.getCustomView().findViewById(R.id.ui_tab_icon);
            // The flag is true when the tab is being deactivated, and that is when the filter is
            // put back.
            boolean useLinkIcon = active == false;
            if (imageView != null) {
                if (useLinkIcon) {
                    imageView.setColorFilter(855638016);
                }
                else {
                    imageView.clearColorFilter();
                }
            }
        }
    }

    /**
     * A show of false always hides the badge. A show of true displays it only while Prefs reports
     * unread notifications, so show true with nothing unread still gives GONE.
     */
    public final void updateBadge(TabLayout.Tab tab, boolean show) {
        if (tab != null && tab.getCustomView() != null) {
            View tabBage = tab.getCustomView().findViewById(R.id.tabBage);
            int displayLogic = !show ? View.GONE : (Prefs.hasUnreadNotifications() ? View.VISIBLE : View.GONE);
            if (tabBage != null) {
                tabBage.setVisibility(displayLogic);
            }
        }
    }


    /**
     * Uses the same index i for tabLayout and tabs, which works because tabs lines up one to one
     * with the tab positions.
     */
    @Override
    public void clearNotificationBadges() {
        for (int i = 0; i < this.tabLayout.getTabCount(); ++i) {
            if ("notifications".equalsIgnoreCase(this.tabs.get(i).getSection())) {
                this.updateBadge(this.tabLayout.getTabAt(i), false);
            }
        }
    }
}
