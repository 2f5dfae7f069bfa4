package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Step 3 error listener: reports the error, then counts the latch down so waiters are not blocked.
 */
final class NetworkHandlerCallback implements Response.ErrorListener {
    final MenuItemClickListener fetcher;

    NetworkHandlerCallback(MenuItemClickListener menuItemClickListener) {
        fetcher = menuItemClickListener;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fetcher.reportError("(3/3)", volleyError);
        fetcher.latch.countDown();
    }
}
