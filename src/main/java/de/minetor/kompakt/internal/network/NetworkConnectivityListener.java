/*
 * Wraps a broadcast receiver for connectivity changes. startListening registers it with the
 * context and stopListening unregisters it, and a flag makes repeated calls do nothing. On each
 * broadcast the receiver calls notifyHandlers, which posts one message per registered handler
 * carrying that handler's own code. isConnected asks the system for the active network on demand,
 * whether or not the listener is listening.
 */
package de.minetor.kompakt.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the registered handlers, each with its own message code, when the connectivity changes
 * while it listens.
 */
public class NetworkConnectivityListener {

    private final Context context;
    /**
     * The map is keyed by handler, so registering the same handler again replaces its code instead
     * of adding a second message.
     */
    private final Map<Handler, Integer> handlers = new HashMap<>();
    private final ConnectivityReceiver receiver = new ConnectivityReceiver(this);
    private boolean listening;

    public NetworkConnectivityListener(Context context) {
        this.context = context;
    }

    public synchronized void startListening() {
        if (!listening) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            listening = true;
        }
    }

    public synchronized void stopListening() {
        // The flag keeps unregisterReceiver from being called for a receiver that is not
        // registered, which would throw IllegalArgumentException.
        if (listening) {
            context.unregisterReceiver(receiver);
            listening = false;
        }
    }

    /**
     * @param what the code of the message the handler gets on each change
     */
    public synchronized void registerHandler(Handler handler, int what) {
        handlers.put(handler, what);
    }

    public synchronized void unregisterHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * @return true when a network is connected now
     */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * This method is synchronized like registerHandler and unregisterHandler, so the map cannot
     * change while it is being iterated. Each message is taken from the pool and queued to its
     * handler, which processes it on that handler's own thread.
     */
    synchronized void notifyHandlers() {
        for (Map.Entry<Handler, Integer> entry : handlers.entrySet()) {
            Message.obtain(entry.getKey(), entry.getValue()).sendToTarget();
        }
    }

    /**
     * Passes each connectivity broadcast on to its listener.
     */
    static class ConnectivityReceiver extends BroadcastReceiver {

        private final NetworkConnectivityListener listener;

        ConnectivityReceiver(NetworkConnectivityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.notifyHandlers();
        }
    }
}
