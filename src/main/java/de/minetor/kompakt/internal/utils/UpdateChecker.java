package de.minetor.kompakt.internal.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the update and crash report service: it has no server here, so the checks log.
 */
public final class UpdateChecker {

    private static final String LOG_TAG = UpdateChecker.class.getSimpleName();

    /**
     * No instances; both checks are static.
     */
    private UpdateChecker() {
    }

    public static void checkForUpdates(Activity activity) {
        // Only logs; getLocalClassName gives the activity's class name relative to the app
        // package.
        Log.i(LOG_TAG, "Update check for " + activity.getLocalClassName());
    }

    public static void checkForCrashes(Activity activity) {
        Log.i(LOG_TAG, "Crash report check for " + activity.getLocalClassName());
    }
}
