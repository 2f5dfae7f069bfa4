/*
 * Sends a failed content types request to the fetcher's reportError with the step-1 tag, which
 * logs it and notifies the callback.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ContentTypesErrorListener implements Response.ErrorListener {
    final AppCardFetcher fetcher;

    ContentTypesErrorListener(AppCardFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fetcher.reportError("(1/3)", volleyError);
    }
}
