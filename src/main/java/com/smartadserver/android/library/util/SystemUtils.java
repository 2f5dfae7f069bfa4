package com.smartadserver.android.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebSettings;

/**
 * Static helpers that read the app and device facts the SDK sends with its requests.
 */
public class SystemUtils {

	/**
	 * Returns the application's label.
	 */
	public static String getAppName(Context context) {
		// loadLabel returns a CharSequence; toString keeps only its text.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * Returns the application's package name.
	 */
	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Returns the device's Android ID.
	 */
	public static String getUID(Context context) {
		// On newer Android versions this value can differ between apps and users, and it changes
		// after a factory reset.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns the user agent of the device's WebView.
	 */
	public static String getUserAgent(Context context) {
		// WebSettings.getDefaultUserAgent needs API level 17 or higher.
		return WebSettings.getDefaultUserAgent(context);
	}

	/**
	 * Returns the system's ConnectivityManager.
	 */
	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Logs a debug message; Log.d refuses a null one, as from an exception without message.
	 */
	public static void logDebug(String tag, String message) {
		// A null message is logged as the text "null".
		Log.d(tag, String.valueOf(message));
	}
}
