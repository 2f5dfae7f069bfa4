package com.smartadserver.android.library.request.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.smartadserver.android.library.util.SystemUtils;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * This object is a base for every classes which build HTTP request to the ad server. It handles common feature of every ad call request (such as the timestamp management).
 * 
 */
public abstract class RequestBuilder {
	// by default, only one timestamp is used for every call for a same page, this vriable holds its value
	private static long lastTimestamp = 0;
	
	/**
	 * Holds -1 until a subclass records a request time; nothing in this class writes it.
	 */
	protected long lastRequestTime = -1;
	public String appName;
	public String packageName;
	public String uid;
	public String userAgent;
	public ConnectivityManager connectivityManager;
	
	/**
	 * Reads the app name, package, UID, user agent and connectivity manager once, so later URL
	 * builds reuse them without a Context.
	 */
	public RequestBuilder(Context context) {
		super();
		appName = SystemUtils.getAppName(context);
		packageName = SystemUtils.getAppPackageName(context);
		uid = SystemUtils.getUID(context);
		userAgent = SystemUtils.getUserAgent(context);
		connectivityManager = SystemUtils.getConnectivityManager(context);
	}

	
	public abstract String buildURL(String serverURL, int siteId, String pageId, int formatId, String target, boolean appFeaturesSupported);
	public abstract HttpPost buildPost(String serverURL, JSONObject postDataJSON);
	
	/**
	 * Returns a Timestamp which can be used for Sas call request.
	 * @param forceNewTimestamp  If true, returns a new timstamp. Else, returns the last computed timestamp (a new one if none was computed yet).
	 * @return The timestamp.
	 */
	protected static String getTimestamp(boolean forceNewTimestamp) {
		// A zero value means no timestamp was computed yet, so the first call creates one even
		// when forceNewTimestamp is false; later calls reuse it until forced.
		if (forceNewTimestamp || lastTimestamp == 0) {
			lastTimestamp = System.currentTimeMillis();
			
		}
		
		return String.valueOf(lastTimestamp);
	}

	
	protected String getConnexion() {
		// Any state other than an active Wi-Fi network, including no manager or no active network,
		// is reported as "cell".
		String connexion = "cell";
		
		if (connectivityManager!=null) {
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			
			if (activeNetwork!=null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				connexion = "wifi";
			}
		}
		
		return connexion;
	}
	
}
