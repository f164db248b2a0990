/*
 * Checks that a change of network type is posted on the default EventBus with the previous and
 * current types, and that new requests carry the new type in their "connection" value. switchTo
 * sets the active network through Robolectric's ConnectivityManager shadow and broadcasts the
 * connectivity action. It then runs the main looper so the receiver fires, reloads the
 * configuration and reads the value from a freshly created request.
 */
package app.network.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.*;
import android.os.Looper;

import com.codes.app.App;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.*;

import app.events.NetworkChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityMonitorTest {

    /**
     * Filled by the EventBus subscriber method below while this test is registered.
     */
    final List<NetworkChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void onNetworkChange(NetworkChangeEvent event) {
        events.add(event);
    }

    String switchTo(int type) {
        shadowOf(App.instance.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        App.instance.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the broadcast receiver before the request is built.
        shadowOf(Looper.getMainLooper()).idle();
        App.instance.reloadConfiguration();
        return App.instance.services.api.createRequest("get_next_episode").headers.get("connection");
    }

    @Test
    public void aChangeOfTypeIsPostedWithTheOldAndNewTypeAndRequestsFollowIt() {
        EventBus.getDefault().register(this);
        try {
            assertEquals("wifi", switchTo(ConnectivityManager.TYPE_WIFI));
            // The event from the first switch is discarded, so only the wifi-to-cellular change is
            // counted.
            events.clear();
            assertEquals("cellular", switchTo(ConnectivityManager.TYPE_MOBILE));
            assertEquals(1, events.size());
            assertEquals(NetworkType.WIFI, events.get(0).previous);
            assertEquals(NetworkType.CELLULAR, events.get(0).current);
            // the same type again is no change
            switchTo(ConnectivityManager.TYPE_MOBILE);
            assertEquals(1, events.size());
        } finally {
            // Unregistered in finally so this test instance never stays subscribed on the shared
            // default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
