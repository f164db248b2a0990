package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.codes.app.App;
import com.codes.entity.ObjectType;
import com.codes.entity.cues.Cue;
import com.codes.ui.video.AdsActivity;
import com.lightsoutsports.ott.R;

import app.core.data.CastManager;
import app.cue.ClickableCue;
import app.cue.CueContext;
import app.offering.ProductOfferingFragment;
import app.player.PlayerController;

/**
 * Shows one cue over the player: the cue fragment of its cue type (a product offering) as a child,
 * which reads the cue here (CueContext) and whose clicks are this cue's (ClickableCue). It removes
 * itself when the cue ends, is clicked or fails; on the ads screen (AdsActivity) it tells the
 * screen instead, which shows the next cue here (showCue) or finishes.
 */
public class CueHostFragment extends Fragment implements CueContext, ClickableCue {

    /**
     * The fragment result that tells the cue fragment that the cue changed.
     */
    public static final String CUE_CHANGED = "cue_changed";
    /**
     * The saved state key of the cue, which outlives the fragment when the screen is recreated.
     */
    public static final String CUE_KEY = "cue";

    public Cue cue;

    public static CueHostFragment newInstance(Cue cue) {
        CueHostFragment fragment = new CueHostFragment();
        fragment.cue = cue;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Before super, which creates the restored cue fragment that reads the cue.
        if (savedInstanceState != null) {
            cue = (Cue) savedInstanceState.getSerializable(CUE_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CUE_KEY, cue);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cue_host, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && cue != null && ObjectType.PRODUCT_OFFERING.getTypename().equals(cue.getCueType())) {
            getChildFragmentManager().beginTransaction().add(R.id.cue_container, new ProductOfferingFragment()).commit();
        }
    }

    /**
     * The next cue takes this one's place in the cue fragment.
     */
    public void showCue(Cue next) {
        cue = next;
        getChildFragmentManager().setFragmentResult(CUE_CHANGED, new Bundle());
    }

    /**
     * The cue ends: on the ads screen the next cue follows, elsewhere the host leaves the screen.
     */
    public void dismiss() {
        if (getActivity() instanceof AdsActivity) {
            ((AdsActivity) getActivity()).onCueEnded();
        } else if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public void onOfferingError() {
        dismiss();
    }

    @Override
    public Cue getCue() {
        return cue;
    }

    @Override
    public CastManager getCastManager() {
        return App.instance.services.castManager();
    }

    @Override
    public String getClickUrl() {
        return cue.getClickUrl();
    }

    @Override
    public void trackEvent(String event) {
        App.instance.services.analyticsTracker().trackEvent(event);
    }

    @Override
    public PlayerController getPlayer() {
        return App.instance.services.playerController();
    }

    /**
     * The ads screen finishes with the click; elsewhere the cue ends.
     */
    @Override
    public void onClicked() {
        if (getActivity() instanceof AdsActivity) {
            ((AdsActivity) getActivity()).onCueClicked(cue);
        } else {
            dismiss();
        }
    }
}
