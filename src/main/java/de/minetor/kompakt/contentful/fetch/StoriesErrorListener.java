/*
 * Reports a failed stories request as a step-3 error and counts the latch down, just as a stories
 * response does.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StoriesErrorListener implements Response.ErrorListener {
    final AppCardFetcher fetcher;

    StoriesErrorListener(AppCardFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fetcher.reportError("(3/3)", volleyError);
        fetcher.latch.countDown();
    }
}
