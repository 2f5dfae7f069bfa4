package de.minetor.kompakt.activities;

import android.os.Handler;
import android.os.Message;

import de.minetor.kompakt.internal.network.NetworkConnectivityListener;

/**
 * Fetches the content again when the network comes back after the offline notice was shown.
 */
final class NetworkHandlerCallback implements Handler.Callback {
    final MainActivity activity;
    final NetworkConnectivityListener listener;

    NetworkHandlerCallback(MainActivity activity, NetworkConnectivityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.noConnection && listener.isConnected()) {
            activity.noConnection = false;
            activity.refreshData();
        }
        return true;
    }
}
