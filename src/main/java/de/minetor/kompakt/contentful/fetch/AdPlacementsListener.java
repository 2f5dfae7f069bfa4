/*
 * Gives the parsed ad placements to the fetched AppCard. The latch is not counted here, because
 * CountedAdPlacementsRequest counts it while parsing.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.AdPlacement;
import de.minetor.kompakt.contentful.model.AppCard;

import java.util.List;

final class AdPlacementsListener implements Response.Listener<List<AdPlacement>> {
    final AppCardFetcher fetcher;
    final AppCard card;

    AdPlacementsListener(AppCardFetcher fetcher, AppCard card) {
        this.fetcher = fetcher;
        this.card = card;
    }

    @Override
    public final void onResponse(List<AdPlacement> list) {
        card.setAdPlacements(list);
    }
}
