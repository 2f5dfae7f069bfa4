package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.AdPlacement;
import de.minetor.kompakt.contentful.model.AppCard;

import java.util.List;

/**
 * Replaces the card's ad placements with the fetched list, which may be null.
 */
final class DelayedSetupTask implements Response.Listener<List<AdPlacement>> {
    final MenuItemClickListener fetcher;
    final AppCard card;

    DelayedSetupTask(MenuItemClickListener menuItemClickListener, AppCard card) {
        fetcher = menuItemClickListener;
        this.card = card;
    }

    @Override
    public final void onResponse(List<AdPlacement> list) {
        card.setAdPlacements(list);
    }
}
