package app.ui.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.codes.app.App;
import com.lightsoutsports.ott.R;

import java.util.Optional;

import app.config.SettingsKeys;

/**
 * Base of the tab bar: attach puts the bar's layout into the activity's tab host and takes the
 * app's tab bar settings, from which the subclass builds the tabs.
 */
public abstract class TabBaseFragment implements TabHostBridge {

    public Context context;
    public Optional<SettingsKeys> settings = Optional.empty();

    @Override
    public void attach(AppCompatActivity root, TabHostBridge.TabHostListener listener) {
        context = root;
        settings = Optional.ofNullable(App.instance.config.settingsKeys);
        ViewGroup host = root.findViewById(R.id.tabHost);
        LayoutInflater.from(root).inflate(getLayoutId(), host, true);
    }
}
