/*
 * Shows a product offering for a cue and drives the purchase flow. onCreate reads theme values,
 * text styles and services, and onViewCreated binds and styles the views and starts or cancels
 * free-to-play. A purchase click goes to startPurchase, which completes at once, sends the user to
 * login or shows a confirmation dialog. completePurchase reports analytics and revenue, updates
 * permissions and opens the featured content or restarts the app with it pending. productOffering
 * is shared by the featured text and featured content lookups, and the theme fields set in
 * onCreate must exist before onViewCreated styles the views.
 */
package app.offering;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.codes.app.App;
import com.codes.entity.CODESContentObject;
import com.codes.entity.cues.Cue;
import com.codes.entity.cues.PremiumCue;
import com.codes.entity.cues.Product;
import com.codes.entity.cues.ProductDetails;
import com.codes.entity.cues.ProductOffering;
import com.codes.ui.CODESMainActivity;
import com.codes.ui.SplashActivity;
import com.codes.ui.view.custom.BgColorTextView;
import com.codes.ui.view.custom.ProductsLayout;
import com.lightsoutsports.ott.R;

import app.analytics.AnalyticsTracker;
import app.analytics.ConversionTrackerImpl;
import app.analytics.RevenueTrackerImpl;
import app.analytics.TrackingSettings;
import app.api.auth.AuthManager;
import app.billing.PurchaseService;
import app.core.data.CastManager;
import app.config.AppSettings;
import app.config.DismissableItem;
import app.cue.CueContext;
import app.cue.CueHolder;
import common.AppFlags;
import app.navigation.ClickTracker;
import app.screens.CueHostFragment;
import app.core.playback.PlaybackHub;
import app.session.SessionManager;
import app.ui.ErrorListener;
import app.ui.ImageUtils;
import app.core.util.Prefs;
import app.ui.TextStyles;
import app.util.UiUtils;

import java.util.Optional;

import java.util.Currency;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ProductOfferingFragment extends BaseOfferingFragment implements ErrorListener {

    /**
     * Zero, used both as an empty margin and as the playback start position for featured content.
     */
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Cancelled and cleared in onDestroy so it cannot tick after the fragment is gone.
     */
    public CountDownTimer countDownTimer;
    /**
     * Source of the featured text and the featured content; while null, no featured content is
     * returned.
     */
    public ProductOffering productOffering;

    public final Observer<Integer> optionObserver = new OptionObserver(this);

    public AuthManager sessionConfig;

    public ImageView logoView;
    public NestedScrollView scrollView;
    public LinearLayout featuredLayout;
    public BgColorTextView featuredView;
    public ProductsLayout productsLayout;
    public TextView noticeView;
    public LinearLayout optionsLayout;
    public Button skipButton;
    public TextView termsView;

    public PurchaseService purchaseService;

    public TextStyles.Style headingStyle;
    public TextStyles.Style bodyStyle;
    /**
     * Holds this value only until onCreate replaces it with the theme's text color or
     * defaultTextColor.
     */
    public int textColor = -1;
    public int accentColor;
    public int cornerRadius;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each theme value falls back when themeConfig is empty: zero for accent color and corner
        // radius, defaultTextColor for text.
        accentColor = (Integer) themeConfig.map(DismissableItem::getAccentColor).orElse(0);
        cornerRadius = (Integer) themeConfig.map(DismissableItem::getCornerRadius).orElse(0);
        textColor = (Integer) themeConfig.map(DismissableItem::getTextColor).orElse(defaultTextColor);
        headingStyle = textStyles.getHeadingStyle();
        bodyStyle = textStyles.getBodyStyle();

        // Services are fetched once per creation and reused by the purchase flow.
        purchaseService = App.instance.services.purchaseService();
        sessionConfig = App.instance.services.authManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cue_product_offering, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops any remaining onTick or onFinish callbacks from
        // touching the destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = view.findViewById(R.id.product_offering_scrollview);
        scrollView.setBackgroundColor(Color.BLACK);

        View mainContentView = view.findViewById(R.id.product_offering_main_container);
        // Pins the main container to the full screen width regardless of the parent's width.
        mainContentView.getLayoutParams().width = ImageUtils.getScreenWidth();

        logoView = view.findViewById(R.id.logoView);
        featuredLayout = view.findViewById(R.id.featuredLayout);
        featuredView = view.findViewById(R.id.featuredView);
        productsLayout = view.findViewById(R.id.productsLayout);
        noticeView = view.findViewById(R.id.noticeView);
        optionsLayout = view.findViewById(R.id.layout_product_options);
        skipButton = view.findViewById(R.id.skipView);
        termsView = view.findViewById(R.id.termsView);

        // The logo may take at most half the screen width. Its top margin is padding plus 50 dp in
        // pixels, and its bottom margin is zero.
        logoView.setMaxWidth(ImageUtils.getScreenWidth()/2);
        int logoTop = padding + UiUtils.dpToPx(50);
        ImageUtils.setMargins(logoView, padding, logoTop, padding, DEFAULT_OFFSET);

        featuredView.terminatorRadius = cornerRadius;
        featuredView.terminatorPaint.setColor(accentColor);
        featuredView.setTypeface(textStyles.getBodyStyle().typeface);
        Integer textSizeUnit = AppFlags.TEXT_SIZE_UNIT;
        // Featured text is 1.5 times the heading size, so a 20 sp heading gives 30 sp.
        featuredView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headingStyle.textSize * 1.5f);
        featuredView.setTextColor(defaultTextColor);

        UiUtils.applyTextStyle(actionButton, textStyles.getBodyStyle(), textColor);
        ImageUtils.setPadding(actionButton, padding);

        noticeView.setTypeface(headingStyle.typeface);
        // A dark default text color would be hard to read on the black scroll background, so white
        // is used instead.
        if (UiUtils.isDarkColor(defaultTextColor)) {
            noticeView.setTextColor(Color.WHITE);
        } else {
            noticeView.setTextColor(defaultTextColor);
        }
        ImageUtils.setPadding(noticeView, padding);

        ImageUtils.setMargins(optionsLayout, 0, padding, 0, padding);

        UiUtils.applyTextStyle(skipButton, textStyles.getBodyStyle(), textColor);
        skipButton.setBackgroundColor(buttonColor);
        ImageUtils.setPadding(skipButton, padding);
        skipButton.setAllCaps(false);

        // Sizes the terms with the theme's scale, as applyTermsStyle computes it.
        applyTermsStyle(headingStyle);

        if (UiUtils.isDarkColor(defaultTextColor)) {
            termsView.setTextColor(Color.WHITE);
        } else {
            termsView.setTextColor(defaultTextColor);
        }
        // Terms get double padding on the sides and bottom and no top margin.
        ImageUtils.setMargins(termsView, padding * 2, DEFAULT_OFFSET, padding * 2, padding * 2);

        PlaybackHub h = PlaybackHub.instance;
        Context context = view.getContext();
        // The free-to-play start time is stored only on the first visit, when the preference still
        // reads -1, so later views keep the original start. When the hub is not free-to-play, the
        // free-to-play state is cancelled.
        if (h.isFreeToPlay()) {
            if (Prefs.getFreeToPlayTimestamp() == -1L) {
                Timber.i("Initialized Free To Play");
                long millis = System.currentTimeMillis();
                Prefs.getPreferences().edit().putLong("freeToPlayTimestamp", millis).apply();
            }
        } else {
            UiUtils.cancelFreeToPlay(context);
        }
    }

    @Override
    public void onPurchaseClicked(@NonNull View view) {
        // A purchase needs a selected product; without one the user is only shown an alert.
        Product product = productsLayout.getSelectedProduct();
        if (product != null) {
            startPurchase(product);
        } else {
            UiUtils.showAlert(requireContext(), R.string.hey, R.string.product_select);
        }
    }

    @Override
    public void onCancelPurchase() {
        super.onCancelPurchase();
        Timber.i("ProductOffering cancelled");

        // The context is null when the fragment is detached; the purchase state is then left as
        // is, but the cancel event is still tracked.
        Context context = getContext();
        if (context != null) {
            UiUtils.clearPurchaseState(context);
        }

        ((AnalyticsTracker)App.instance.services.analyticsTracker()).trackEvent(R.string.event_product_offering_cancelled);
    }

    @Override
    public void onPurchaseError(String message) {
        ClickTracker.showError(message);
        // Only a CueHostFragment parent is told about the error; any other parent just sees the
        // shown message.
        if (getParentFragment() instanceof CueHostFragment) {
            ((CueHostFragment)getParentFragment()).onOfferingError();
        }
    }

    @Override
    public void updateContent() {
        Timber.d("update content");

        // The offering is filled only when a cue controller is present; otherwise nothing is
        // updated.
        getCueController().ifPresent(new FillOfferingAction(this));
    }

    @Override
    public void onCueChanged() {
        getActiveController().ifPresent(new CueChangedAction(this));
    }

    public final void applyTermsStyle(TextStyles.Style stylePass) {
        termsView.setTypeface(stylePass.typeface);

        // The terms scale defaults to 0.7, so a 20 sp style gives 14 sp terms.
        float multiplier = (Float) themeConfig.map(DismissableItem::getTermsTextScale).orElse(0.7f);
        Integer textSizeUnit = AppFlags.TEXT_SIZE_UNIT;
        termsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, multiplier * stylePass.textSize);
    }

    /**
     * A negative cooldown adds no prefix. A cooldown of zero or more is formatted as a duration
     * and put before the featured text as "Play in ...", followed by a blank line.
     */
    public final void updateFeaturedText(final long cooldown) {
        String text = (String) Optional.ofNullable(productOffering)
                .map(ProductOffering::getFeaturedText)
                .orElse(null);

        // Visibility depends only on whether the offering has featured text; the view is hidden
        // when there is none.
        featuredView.setVisibility(text != null? View.VISIBLE : View.GONE);
        String cooldownText = "";
        if (cooldown >= 0) {
            String durationTxt = UiUtils.formatDuration((int) cooldown);
            cooldownText = String.format("Play in %s\n\n", durationTxt);
        }
        text = String.format("%1$s%2$s", cooldownText, text);
        // Line-break tags from the offering text become real newlines, since the view shows plain
        // text.
        text = text.replaceAll("<br />", "\n");
        featuredView.setText(text);
    }

    public final void startPurchase(@NonNull Product product) {
        // Bypassing purchases is off unless the app settings say otherwise.
        boolean enabled = (Boolean) appSettings.map(AppSettings::isBypassPurchases)
                .orElse(false);

        // Three cases. A logged-in user with a subscription, or with the bypass on, completes at
        // once without a dialog. A logged-out user is sent to login. A logged-in user without a
        // subscription gets a confirmation dialog.
        if (SessionManager.isLoggedIn() && (SessionManager.hasActiveSubscription() || enabled)) {
            completePurchase(product);
        } else if (!SessionManager.isLoggedIn()) {
            // The controller's cue is preferred, and currentCue is the fallback. A premium cue
            // sets the pending "premium" section, and any other cue is kept as pending content,
            // before opening "loginregister".
            Cue active = (Cue) getCueController().map(CueHolder::getCue)
                    .orElse(currentCue);
            if (active != null) {
                if (active instanceof PremiumCue) {
                    ClickTracker.setPendingSection("premium");
                } else {
                    ClickTracker.setPendingContent(active);
                }
                ClickTracker.navigateTo("loginregister");
            } else {
                Timber.w(
                        "Cannon redirect to login screen: current cue is empty",
                        new Object[0]
                );
            }
        } else {
            ((AnalyticsTracker)App.instance.services.analyticsTracker()).trackEvent(R.string.event_product_offering_start_purchase);

            onPurchaseStarted();

            Timber.d("buyWithPaymentProfileDialog");
            FragmentActivity activity = getActivity();
            String price = product.getPrice();
            String term = product.getTerm();
            String note = product.getNote();
            // The dialog text joins whichever of price, term and note are non-empty, one per line,
            // so "$4.99" and "monthly" give "$4.99\nmonthly". A term without a price starts with a
            // newline.
            StringBuilder message = new StringBuilder();
            if (!UiUtils.isEmpty(price)) {
                message.append(price);
            }
            if (!UiUtils.isEmpty(term)) {
                message.append("\n");
                message.append(term);
            }
            if (!UiUtils.isEmpty(note)) {
                message.append("\n");
                message.append(note);
            }
            UiUtils.showConfirmDialog(activity, R.string.purchase_dialog_title, message.toString(),
                    R.string._continue, new PurchaseContinueListener(this, product),
                    R.string.cancel, new PurchaseCancelListener(this));
        }
    }

    public final Optional<CODESContentObject> getFeaturedContent() {
        if (productOffering == null)
            return Optional.empty();
        // Only the first featured item is used; getFeatured is expected to return a non-null
        // collection.
        return productOffering.getFeatured().stream().findFirst();
    }

    public final void completePurchase(final Product product) {
        Timber.d("On Purchase Completed");
        ((AnalyticsTracker)App.instance.services.analyticsTracker()).trackEvent(R.string.event_product_offering_purchase_completed);

        UiUtils.showToast(requireContext(), R.string.purchase_successful);

        // The cast manager is refreshed when the controller provides one, then the offering is
        // finished before reporting.
        Object castManager = getCueController().map(CueContext::getCastManager).orElse(null);
        if (castManager != null) {
            ((CastManager) castManager).refresh();
        }
        finishOffering();

        // Revenue reporting runs only when tracking is not opted out, at least one of the two
        // trackers is enabled and a product is given.
        if (!((TrackingSettings)App.instance.services.trackingSettings()).isOptedOut()
                && (((RevenueTrackerImpl)App.instance.services.revenueTracker()).enabled
                || ((ConversionTrackerImpl)App.instance.services.conversionTracker()).enabled)
                && product != null) {
            String price = product.getPrice();

            // An empty price is reported as "FREE" and an empty name as "Product"; this mutates
            // the product itself.
            if (TextUtils.isEmpty(price))
                price = "FREE";

            if (TextUtils.isEmpty(product.getName()))
                product.setName("Product");

            String purchaseReceipt = null;
            String signature = null;
            String purchaseCurrency = "usd";
            double priceAmount = 0.0;
            ProductDetails details = product.getProductDetails();

            // With product details, the local currency (lowercased), local price, receipt and
            // signature come from them. Without details, a free price keeps "usd" and 0.0.
            if (details != null) {
                if (!TextUtils.isEmpty(product.getProductDetails().getLocalCurrency())) {
                    purchaseCurrency = product.getProductDetails().getLocalCurrency().toLowerCase();
                }

                if (!TextUtils.isEmpty(product.getProductDetails().getLocalPrice())) {
                    priceAmount = UiUtils.parsePrice(product.getProductDetails().getLocalPrice());
                }

                purchaseReceipt = product.getProductDetails().getPurchaseReceipt();
                signature = product.getProductDetails().getSignature();
            } else if (!price.equalsIgnoreCase("free")) {
                // Without product details the currency code is looked up from the symbol in the price
                String currencySymbol = "$";
                if (!TextUtils.isEmpty(price)) {
                    // The first currency-symbol character in the price is taken, and "$" is used
                    // if none is found; "€9.99" gives "€".
                    Matcher m = Pattern.compile("\\p{Sc}").matcher(price);
                    if (m.find()) {
                        currencySymbol = m.group(0);
                    }
                }

                // The first available currency whose locale-dependent symbol equals that character
                // wins, in the set's iteration order. If none matches, "usd" is kept.
                for (Currency c : Currency.getAvailableCurrencies()) {
                    if (c.getSymbol().equals(currencySymbol)) {
                        purchaseCurrency = c.toString();
                        break;
                    }
                }
                purchaseCurrency = purchaseCurrency.toLowerCase();

                priceAmount = UiUtils.parsePrice(price);
            }

            // Both trackers get the same event. A subscription with a free price is reported as
            // "free_trial" at 0.0, any other subscription as "subscribe" with the parsed amount,
            // and a consumable as "purchase". Other purchase types report nothing.
            if (product.getPurchaseType().equals("subscription")) {
                if (!TextUtils.isEmpty(price) && price.equalsIgnoreCase("free")) {
                    ((RevenueTrackerImpl)App.instance.services.revenueTracker()).trackPurchase(
                            "free_trial",
                            0.0,
                            purchaseCurrency,
                            product.getName(),
                            purchaseReceipt,
                            product.getReferenceId(),
                            signature
                    );
                    ((ConversionTrackerImpl)App.instance.services.conversionTracker()).trackPurchase(
                            "free_trial",
                            0.0,
                            purchaseCurrency,
                            product.getName(),
                            purchaseReceipt,
                            product.getReferenceId(),
                            signature
                    );
                } else {
                    ((RevenueTrackerImpl)App.instance.services.revenueTracker()).trackPurchase(
                            "subscribe",
                            priceAmount,
                            purchaseCurrency,
                            product.getName(),
                            purchaseReceipt,
                            product.getReferenceId(),
                            signature
                    );
                    ((ConversionTrackerImpl)App.instance.services.conversionTracker()).trackPurchase(
                            "subscribe",
                            priceAmount,
                            purchaseCurrency,
                            product.getName(),
                            purchaseReceipt,
                            product.getReferenceId(),
                            signature
                    );
                }
            } else if (product.getPurchaseType().equals("consumable")) {
                ((RevenueTrackerImpl)App.instance.services.revenueTracker()).trackPurchase(
                        "purchase",
                        priceAmount,
                        purchaseCurrency,
                        product.getName(),
                        purchaseReceipt,
                        product.getReferenceId(),
                        signature
                );
                ((ConversionTrackerImpl)App.instance.services.conversionTracker()).trackPurchase(
                        "purchase",
                        priceAmount,
                        purchaseCurrency,
                        product.getName(),
                        purchaseReceipt,
                        product.getReferenceId(),
                        signature
                );
            }
        }
        // Permissions are updated after every completed purchase, whether or not revenue was
        // reported.
        App.instance.services.permissionManager().updatePermissions(product.getPermissions());

        // A subscription leaves the featured content pending at the start and restarts the app
        // through the splash screen. Other purchases grant permissions and open the featured
        // content directly. With no featured content, nothing is opened.
        if ("subscription".equals(product.getPurchaseType())) {
            CODESContentObject featured = getFeaturedContent().orElse(null);
            if (featured != null) {
                ClickTracker.setPendingContent(featured);

                ClickTracker.setStartPosition(DEFAULT_OFFSET);

                SplashActivity.restart(requireActivity());
            }
        } else {
            App.instance.services.permissionManager().grantPermissions(product.getPermissions());

            CODESContentObject featured = getFeaturedContent().orElse(null);
            if (featured != null) {
                ClickTracker.setStartPosition(DEFAULT_OFFSET);
                ClickTracker.openContent(featured);
            }
        }
    }

    public final void goBack() {
        // Inside the main activity, a back press handles navigation; in any other host, the screen
        // is closed directly.
        if (getActivity() instanceof CODESMainActivity) {
            getActivity().onBackPressed();
        } else {
            closeScreen();
        }
    }
}
