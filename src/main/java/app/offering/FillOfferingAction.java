package app.offering;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.codes.entity.ObjectType;
import com.codes.entity.cues.Cue;
import com.codes.entity.cues.ProductOffering;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.config.GsonProvider;
import app.core.playback.PlaybackHub;
import app.core.util.Prefs;
import app.cue.CueContext;
import app.util.UiUtils;

/**
 * Fills the offering screen from the cue of its controller: the product offering among the cue's
 * packages gives the products, the option links, the notice, the terms, the action and skip
 * buttons and the featured text. For free-to-play, the featured text counts down to the end of
 * the offering's cooldown, which starts at the free-to-play timestamp.
 */
public final class FillOfferingAction implements Consumer<CueContext> {

    public final ProductOfferingFragment fragment;

    public FillOfferingAction(ProductOfferingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(CueContext controller) {
        ProductOffering offering = findOffering(controller.getCue());
        fragment.productOffering = offering;
        // A cue without an offering shows none: an empty one clears what the cue before showed.
        if (offering == null) {
            offering = new ProductOffering();
        }
        fragment.actionButton.setEnabled(true);
        fragment.productsLayout.setProducts(offering.getPackages(), fragment.bodyStyle, fragment.textColor);

        fragment.optionsLayout.removeAllViews();
        List<ProductOffering.Option> options = offering.getOptions();
        for (int i = 0; i < options.size(); i++) {
            Button optionButton = new Button(fragment.requireContext());
            optionButton.setText(options.get(i).getText());
            UiUtils.applyTextStyle(optionButton, fragment.bodyStyle, fragment.textColor);
            // On the button colour, as the skip button, so that the text colour stays readable.
            optionButton.setBackgroundColor(fragment.buttonColor);
            optionButton.setAllCaps(false);
            int index = i;
            optionButton.setOnClickListener(view -> fragment.selectedOption.setValue(index));
            fragment.optionsLayout.addView(optionButton);
        }
        fragment.selectedOption.observe(fragment.getViewLifecycleOwner(), fragment.optionObserver);

        showText(fragment.noticeView, offering.getNotice());
        showText(fragment.termsView, offering.getTerms());
        fragment.actionButton.setText(offering.getPrompt());
        ProductOffering.Skip skip = offering.getSkip();
        showText(fragment.skipButton, skip != null && skip.isEnabled() ? skip.getPrompt() : null);
        fragment.skipButton.setOnClickListener(view -> fragment.goBack());

        if (fragment.countDownTimer != null) {
            fragment.countDownTimer.cancel();
            fragment.countDownTimer = null;
        }
        long remaining = Prefs.getFreeToPlayTimestamp() + offering.getCooldown() * 1000L - System.currentTimeMillis();
        if (PlaybackHub.instance.isFreeToPlay() && remaining > 0) {
            fragment.updateFeaturedText(remaining / 1000L);
            fragment.countDownTimer = new CountDownTimer(remaining, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    fragment.updateFeaturedText(millisUntilFinished / 1000L);
                }

                @Override
                public void onFinish() {
                    fragment.updateFeaturedText(-1);
                }
            }.start();
        } else {
            fragment.updateFeaturedText(-1);
        }
    }

    /**
     * The first package of the cue that is a product offering, or null.
     */
    public static ProductOffering findOffering(Cue cue) {
        if (cue == null || cue.packages == null) {
            return null;
        }
        Gson gson = GsonProvider.getGson();
        for (Map<String, Object> cuePackage : cue.packages) {
            if (ObjectType.PRODUCT_OFFERING.getTypename().equals(cuePackage.get("type"))) {
                return gson.fromJson(gson.toJsonTree(cuePackage), ProductOffering.class);
            }
        }
        return null;
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
