package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.AppCard;

/**
 * Step 2 success listener; passes the fetched AppCard to the fetcher.
 */
final class ViewCardState implements Response.Listener<AppCard> {
    final MenuItemClickListener fetcher;

    ViewCardState(MenuItemClickListener menuItemClickListener) {
        fetcher = menuItemClickListener;
    }

    @Override
    public final void onResponse(AppCard appCard) {
        fetcher.handleAppCardResponse(appCard);
    }
}
