package de.minetor.kompakt.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

import de.minetor.kompakt.KompaktApplication;

/**
 * Base of the app's activities: gives the {@link KompaktApplication} and the push hooks.
 * Push stand-in: the push service has no server here, so a local broadcast with
 * {@link #PUSH_ACTION} stands for a received push message.
 */
public class BaseKompaktActivity extends FragmentActivity {

    public static final String PUSH_ACTION = "de.minetor.kompakt.PUSH";
    private BroadcastReceiver pushReceiver;

    public KompaktApplication getKompaktApplication() {
        return (KompaktApplication) getApplication();
    }

    protected void registerPush() {
        // The guard means repeated calls register only one receiver. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver(this);
            registerReceiver(pushReceiver, new IntentFilter(PUSH_ACTION), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    protected void unregisterPush() {
        if (pushReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered. Clearing the field
            // lets registerPush register again.
            unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
    }

    /**
     * Called when a push message arrives while the activity is registered.
     */
    protected void onPushReceived() {
    }

    /**
     * Hands a push message on to its activity.
     */
    static class PushReceiver extends BroadcastReceiver {

        private final BaseKompaktActivity activity;

        PushReceiver(BaseKompaktActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so onPushReceived runs on the main thread.
            activity.onPushReceived();
        }
    }
}
