/*
 * Reports a failed ad placement request as a step-3 error. It also counts the fetcher's latch
 * down, so a failed fetch still counts as finished.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AdPlacementErrorListener implements Response.ErrorListener {

    final AppCardFetcher fetcher;

    AdPlacementErrorListener(AppCardFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fetcher.reportError("(3/3)", volleyError);
        fetcher.latch.countDown();
    }
}
