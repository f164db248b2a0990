package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.codes.app.App;
import com.codes.entity.cues.Cue;
import com.lightsoutsports.ott.R;

import java.util.Collections;
import java.util.Map;

import app.core.data.CastManager;
import app.cue.ClickableCue;
import app.cue.CueContext;
import app.player.PlayerController;

/**
 * Shows one cue over the player: the cue fragment of its cue type as a child, which reads the cue
 * here (CueContext) and whose clicks are this cue's (ClickableCue). It removes itself when the cue
 * ends, is clicked or fails.
 */
public class CueHostFragment extends Fragment implements CueContext, ClickableCue {

    /**
     * The cue fragment class of each cue type, by name: the cue screens are built apart.
     */
    public static final Map<String, String> CUE_FRAGMENTS =
            Collections.singletonMap("product_offering", "app.offering.ProductOfferingFragment");
    /**
     * The fragment result that tells the cue fragment that the cue changed.
     */
    public static final String CUE_CHANGED = "cue_changed";

    public Cue cue;

    public static CueHostFragment newInstance(Cue cue) {
        CueHostFragment fragment = new CueHostFragment();
        fragment.cue = cue;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cue_host, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String fragmentClass = cue == null ? null : CUE_FRAGMENTS.get(cue.getCueType());
        if (savedInstanceState == null && fragmentClass != null) {
            Fragment cueFragment = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), fragmentClass);
            getChildFragmentManager().beginTransaction().add(R.id.cue_container, cueFragment).commit();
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
     * The cue ends: the host leaves the screen.
     */
    public void dismiss() {
        if (isAdded()) {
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

    @Override
    public void onClicked() {
        dismiss();
    }
}
