package app.core.ui.screens.base;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.codes.app.App;
import com.lightsoutsports.ott.R;

import java.util.Optional;

import app.config.DismissableItem;
import app.config.RemoteConfig;

/**
 * Base of the app's screens: the theme item, the remote config, a title shown in the header
 * (R.id.tvTitle), and the moves on the host's back stack.
 */
public abstract class BaseFragment extends Fragment {

    public Optional<DismissableItem> dismissableItem = Optional.empty();
    public Optional<RemoteConfig> remoteConfig = Optional.empty();
    public String title;
    public int secondaryTextColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissableItem = Optional.ofNullable(App.instance.config.content).map(content -> content.theme);
        remoteConfig = Optional.ofNullable(App.instance.config.remoteConfig);
        TypedArray colors = requireContext().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        secondaryTextColor = colors.getColor(0, Color.GRAY);
        colors.recycle();
    }

    /**
     * Binds the header of root.
     */
    public void initViews(View root) {
        bindTitle(root);
    }

    /**
     * Shows title in root's header.
     */
    public void bindTitle(View root) {
        TextView titleView = root.findViewById(R.id.tvTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Leaves this screen for the one below it; throws IllegalStateException once the host saved
     * its state.
     */
    public void popBackStack() {
        getParentFragmentManager().popBackStack();
    }

    /**
     * Hides this screen and leaves it running.
     */
    public void hideFragment() {
        getParentFragmentManager().beginTransaction().hide(this).commit();
    }
}
