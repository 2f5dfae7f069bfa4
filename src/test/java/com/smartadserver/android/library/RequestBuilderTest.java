/*
 * Tests two protected rules of RequestBuilder through the nested Builder subclass. Builder returns
 * null from buildURL and buildPost and re-exposes the static getTimestamp and getConnexion. The
 * timestamp test expects one value to be kept across calls until forceNewTimestamp asks for a new
 * one, which is then kept in turn. The connection test swaps the active network on the shadowed
 * ConnectivityManager and expects "wifi" only for an active Wi-Fi network.
 */
package com.smartadserver.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import com.smartadserver.android.library.request.base.RequestBuilder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * RequestBuilder's timestamp rule and connection answer, through a subclass.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

	/** Builder that exposes the protected rules. */
	static class Builder extends RequestBuilder {
		Builder() {
			super(RuntimeEnvironment.getApplication());
		}

		public String buildURL(String serverURL, int siteId, String pageId, int formatId, String target, boolean appFeaturesSupported) {
			return null;
		}

		public HttpPost buildPost(String serverURL, JSONObject postDataJSON) {
			return null;
		}

		/**
		 * Static, so this hides rather than overrides the parent method and simply forwards to it.
		 */
		public static String getTimestamp(boolean forceNewTimestamp) {
			return RequestBuilder.getTimestamp(forceNewTimestamp);
		}

		@Override
		public String getConnexion() {
			return super.getConnexion();
		}
	}

	@Test
	public void timestampIsKeptUntilForced() throws Exception {
		String first = Builder.getTimestamp(false);
		assertNotEquals("0", first);
		// The pause lets the clock move, so an equal value shows that the first timestamp was kept
		// and not read twice in the same moment.
		Thread.sleep(5);
		assertEquals(first, Builder.getTimestamp(false));
		String forced = Builder.getTimestamp(true);
		assertNotEquals(first, forced);
		assertEquals(forced, Builder.getTimestamp(false));
	}

	@Test
	public void connexionIsWifiOnlyOnActiveWifi() {
		Builder builder = new Builder();
		ShadowConnectivityManager cm = shadowOf(builder.connectivityManager);
		cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		assertEquals("wifi", builder.getConnexion());
		cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		assertEquals("cell", builder.getConnexion());
		// No active network and, below, a null manager both fall back to "cell".
		cm.setActiveNetworkInfo(null);
		assertEquals("cell", builder.getConnexion());
		builder.connectivityManager = null;
		assertEquals("cell", builder.getConnexion());
	}

	/**
	 * Builds a connected, available NetworkInfo of the given type for the shadow to report as
	 * active.
	 */
	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}
}
