/*
 * An AdPlacementsRequest that counts the fetcher's latch down once the parent's
 * handleAdPlacementsResponse returns, marking one ad placement fetch as done. If the parent throws
 * JSONException, no count is made here.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.ContentfulConfig;
import de.minetor.kompakt.contentful.model.AdPlacement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class CountedAdPlacementsRequest extends AdPlacementsRequest {
    final AppCardFetcher fetcher;

    CountedAdPlacementsRequest(AppCardFetcher fetcher, String adPlacementsUrl, ContentfulConfig config,
                               Response.Listener<List<AdPlacement>> listener, Response.ErrorListener errorListener) {
        super(adPlacementsUrl, config, listener, errorListener);
        this.fetcher = fetcher;
    }

    @Override
    public final List<AdPlacement> handleAdPlacementsResponse(JSONObject response) throws JSONException {
        final List<AdPlacement> adPlacements = super.handleAdPlacementsResponse(response);
        fetcher.latch.countDown();
        return adPlacements;
    }
}
