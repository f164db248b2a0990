package app.offering;

import androidx.lifecycle.Observer;

import com.codes.entity.cues.ProductOffering;

import app.navigation.ClickTracker;
import app.ui.ImageUtils;

/**
 * Follows the option link the user picked: "local://cancel" cancels the offering, "nav://name"
 * opens the app's screen of that name, any other link opens in the app that handles it.
 */
public final class OptionObserver implements Observer<Integer> {

    public static final String CANCEL_LINK = "local://cancel";
    public static final String NAV_SCHEME = "nav://";

    public final ProductOfferingFragment fragment;

    public OptionObserver(ProductOfferingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer index) {
        ProductOffering.Option option = fragment.productOffering.getOptions().get(index);
        String link = option.getLink();
        if (CANCEL_LINK.equals(link)) {
            fragment.onCancelPurchase();
            fragment.finishOffering();
        } else if (link.startsWith(NAV_SCHEME)) {
            ClickTracker.navigateTo(link.substring(NAV_SCHEME.length()));
        } else {
            ImageUtils.openUrl(fragment.getActivity(), link);
        }
    }
}
