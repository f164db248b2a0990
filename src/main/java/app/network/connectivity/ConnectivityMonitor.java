/*
 * Tracks whether the device's active network is OFFLINE, WIFI or CELLULAR, and posts a
 * NetworkChangeEvent on the default EventBus when that category changes. The constructor takes an
 * initial reading. After that, ConnectivityReceiver reads the state again on each broadcast and
 * updates currentType, which ApiRequest reads for its connection parameter. The receiver only gets
 * broadcasts once it is registered with CONNECTIVITY_FILTER.
 */
package app.network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.events.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityMonitor implements NetworkStateListener {

    public static final IntentFilter CONNECTIVITY_FILTER = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    public final BroadcastReceiver receiver;
    public final ConnectivityManager connectivityManager;
    public final Context appContext;

    public NetworkType currentType;

    public ConnectivityMonitor(Context context) {
        appContext = context.getApplicationContext();
        receiver = new ConnectivityReceiver();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This has to come after connectivityManager is assigned, because detectNetworkType reads
        // that field.
        currentType = detectNetworkType();
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkType newType = detectNetworkType();
            // Only a change of category posts an event, so moving from one wifi network to another
            // stays silent.
            if (newType != currentType) {
                NetworkType previousType = currentType;
                currentType = newType;
                EventBus.getDefault().post(new NetworkChangeEvent(previousType, newType));
            }
        }
    }

    public final NetworkType detectNetworkType() {
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (ni == null) {
            return NetworkType.OFFLINE;
        }
        // Any active network that is not TYPE_WIFI counts as CELLULAR; this method never returns
        // UNDEFINED.
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.CELLULAR;
    }
}
