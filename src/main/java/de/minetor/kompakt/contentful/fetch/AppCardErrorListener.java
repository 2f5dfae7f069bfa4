/*
 * Sends a failed AppCard entry request to the fetcher's reportError with the step-2 tag, which
 * logs it and notifies the callback.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AppCardErrorListener implements Response.ErrorListener {
    final AppCardFetcher fetcher;

    AppCardErrorListener(AppCardFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        fetcher.reportError("(2/3)", volleyError);
    }
}
