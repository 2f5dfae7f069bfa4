/*
 * Sets the first parsed placement as the AppCard's home ad. A null or empty list leaves the home
 * ad untouched. AppCardFetcher asks for just the one home placement.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.AdPlacement;
import de.minetor.kompakt.contentful.model.AppCard;

import java.util.List;

final class HomeAdPlacementListener implements Response.Listener<List<AdPlacement>> {

    final AppCardFetcher fetcher;
    final AppCard card;

    HomeAdPlacementListener(AppCardFetcher fetcher, AppCard card) {
        this.fetcher = fetcher;
        this.card = card;
    }

    @Override
    public final void onResponse(List<AdPlacement> adPlacements) {
        if (adPlacements != null && adPlacements.size() > 0) {
            card.setHomeAdPlacement(adPlacements.get(0));
        }
    }
}
