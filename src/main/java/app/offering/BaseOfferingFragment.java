package app.offering;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.codes.app.App;
import com.codes.entity.cues.Cue;
import com.lightsoutsports.ott.R;

import java.util.Optional;

import app.config.AppSettings;
import app.config.DismissableItem;
import app.core.DeviceUtils;
import app.cue.CueContext;
import app.cue.CueHolder;
import app.screens.CueHostFragment;
import app.ui.TextStyles;
import app.util.UiUtils;

/**
 * An offering over the player: the theme, text styles and settings it is drawn with, its action
 * (purchase) button, the option the user picked, and its host's cue. updateContent runs once the
 * views are found, and onCueChanged when the host shows another cue.
 */
public abstract class BaseOfferingFragment extends CueFragment {

    public Optional<DismissableItem> themeConfig = Optional.empty();
    public Optional<AppSettings> appSettings = Optional.empty();
    public TextStyles textStyles;
    public int defaultTextColor;
    public int buttonColor;
    public int padding;
    public Button actionButton;
    public Cue currentCue;
    /**
     * The index of the option link the user picked.
     */
    public final MutableLiveData<Integer> selectedOption = new MutableLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeConfig = Optional.ofNullable(App.instance.config.content).map(content -> content.theme);
        appSettings = DeviceUtils.getAppSettings();
        textStyles = App.instance.services.textStyles();
        defaultTextColor = ContextCompat.getColor(requireContext(), R.color.offering_text);
        buttonColor = ContextCompat.getColor(requireContext(), R.color.offering_button);
        padding = UiUtils.dpToPx(16);
        currentCue = getCueController().map(CueHolder::getCue).orElse(null);
        getParentFragmentManager().setFragmentResultListener(CueHostFragment.CUE_CHANGED, this,
                (key, result) -> onCueChanged());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionButton = view.findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this::onPurchaseClicked);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        updateContent();
    }

    /**
     * The host, which holds the cue.
     */
    public Optional<CueContext> getCueController() {
        return Optional.ofNullable(getParentFragment())
                .filter(CueContext.class::isInstance)
                .map(CueContext.class::cast);
    }

    /**
     * The controller of the cue now on screen: the host as well.
     */
    public Optional<CueContext> getActiveController() {
        return getCueController();
    }

    public void onPurchaseStarted() {
        actionButton.setEnabled(false);
    }

    public void onCancelPurchase() {
        actionButton.setEnabled(true);
    }

    /**
     * The offering is done: its cue ends, or the screen closes without a host.
     */
    public void finishOffering() {
        FragmentActivity activity = getActivity();
        if (getParentFragment() instanceof CueHostFragment) {
            ((CueHostFragment) getParentFragment()).dismiss();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Skip: the offering is done as well, so that on the ads screen the next cue follows.
     */
    public void closeScreen() {
        finishOffering();
    }

    public abstract void onPurchaseClicked(@NonNull View view);

    public abstract void onPurchaseError(String message);

    public abstract void updateContent();

    public abstract void onCueChanged();
}
