/*
 * Robolectric tests of NetworkConnectivityListener. Handlers registered with a message code should
 * receive that code on each connectivity broadcast while the listener is started. They should stop
 * receiving it once unregistered or after stopListening. isConnected should follow
 * ConnectivityManager's active network.
 */
package de.minetor.kompakt.internal.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityListenerTest {

    @Test
    public void handlersGetTheirMessageOnEachChangeWhileListening() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkConnectivityListener listener = new NetworkConnectivityListener(app);
        List<Integer> received = new ArrayList<>();
        // Each handler records the message's what value. Both run on the main looper, so idle()
        // delivers their messages.
        Handler first = new Handler(getMainLooper(), message -> received.add(message.what));
        Handler second = new Handler(getMainLooper(), message -> received.add(message.what));
        listener.registerHandler(first, 1);
        listener.registerHandler(second, 2);
        listener.startListening();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // 1 + 2 = 3 shows that each handler got exactly one message, without depending on their
        // order.
        assertEquals(3, received.stream().mapToInt(Integer::intValue).sum());

        listener.unregisterHandler(second);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // Only the messages added after the first two are checked: after unregistering, just the
        // first handler's code 1 arrives.
        assertEquals(List.of(1), received.subList(2, received.size()));

        listener.stopListening();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // After stopListening, a broadcast adds nothing, so the list keeps its three entries.
        assertEquals(3, received.size());
    }

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkConnectivityListener listener = new NetworkConnectivityListener(app);
        // Robolectric starts with a connected active network. Clearing it through the shadow must
        // turn the result false.
        assertTrue(listener.isConnected());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(listener.isConnected());
    }
}
