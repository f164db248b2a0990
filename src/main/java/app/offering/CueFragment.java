package app.offering;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.codes.app.App;
import com.codes.entity.CODESContentObject;

import java.util.Optional;

import app.cue.ClickableCue;

/**
 * A screen of a cue, shown over the player by its host (a CueHostFragment). A click on it is a
 * click on the host's cue; activeContent is the content playing under the cue.
 */
public abstract class CueFragment extends Fragment {

    public Optional<CODESContentObject> activeContent = Optional.empty();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeContent = Optional.ofNullable(App.instance.services.getPlaybackManager().getCurrentSession())
                .map(session -> session.getItem().getVideo());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(clicked -> Optional.ofNullable(getParentFragment())
                .filter(ClickableCue.class::isInstance)
                .ifPresent(new CueClickHandler(this)));
    }
}
