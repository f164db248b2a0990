package app.ui.tabs;

import android.content.Context;
import android.widget.Toast;

import com.lightsoutsports.ott.R;

import app.config.TabItem;
import app.core.DeviceUtils;

/**
 * Decides whether a tab item may be opened: one that needs a signed-in user is refused to others.
 */
public class TabAccessChecker {

    /**
     * True when item may be opened; when interactive (the user touched it) a refusal asks the user
     * to log in.
     */
    public boolean checkAccess(Context context, TabItem item, boolean interactive) {
        if (!item.isLoginRequired() || DeviceUtils.isLoggedIn()) {
            return true;
        }
        if (interactive) {
            Toast.makeText(context, R.string.login_register, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
