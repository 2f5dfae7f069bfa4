/*
 * Passes the stories result to the fetcher, with null meaning unchanged content. The latch is
 * counted down only after the fetcher's handling has returned.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.AppCard;

final class StoriesListener implements Response.Listener<AppCard> {
    final AppCardFetcher fetcher;

    StoriesListener(AppCardFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onResponse(AppCard appCard) {
        fetcher.handleStoriesResponse(appCard);
        fetcher.latch.countDown();
    }
}
