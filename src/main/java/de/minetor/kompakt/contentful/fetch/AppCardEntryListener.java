/*
 * Forwards the parsed AppCard entry to AppCardFetcher.handleAppCardResponse, which trims the
 * stories and starts step 3.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.AppCard;

final class AppCardEntryListener implements Response.Listener<AppCard> {
    final AppCardFetcher fetcher;

    AppCardEntryListener(AppCardFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onResponse(AppCard appCard) {
        fetcher.handleAppCardResponse(appCard);
    }
}
