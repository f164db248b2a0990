/*
 * Wraps a single Context in a public field that can be reassigned.
 */
package app.network.connectivity;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
