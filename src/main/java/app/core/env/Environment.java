package app.core.env;

import android.content.pm.ApplicationInfo;

import com.codes.app.App;

/**
 * The environment the app runs in.
 */
public class Environment {

    public static Environment current = new Environment((App.instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    /**
     * A debuggable build.
     */
    public final boolean debug;

    public Environment(boolean debug) {
        this.debug = debug;
    }
}
