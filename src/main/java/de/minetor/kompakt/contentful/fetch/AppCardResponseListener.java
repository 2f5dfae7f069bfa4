package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.AppCard;

/**
 * Step 3 success listener: hands the result to the fetcher, then counts its latch down.
 */
final class AppCardResponseListener implements Response.Listener<AppCard> {
    final MenuItemClickListener fetcher;

    AppCardResponseListener(MenuItemClickListener menuItemClickListener) {
        fetcher = menuItemClickListener;
    }

    @Override
    public final void onResponse(AppCard appCard) {
        fetcher.handleStoriesResponse(appCard);
        fetcher.latch.countDown();
    }
}
