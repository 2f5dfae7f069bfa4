/*
 * Forwards the parsed content types to AppCardFetcher.handleContentTypesResponse. That method
 * checks them, finds the AppCard type and starts step 2.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.Response;

import de.minetor.kompakt.contentful.model.ContentType;

import java.util.ArrayList;

final class ContentTypesListener implements Response.Listener<ArrayList<ContentType>> {
    final AppCardFetcher fetcher;

    ContentTypesListener(AppCardFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onResponse(ArrayList<ContentType> contentTypes) {
        fetcher.handleContentTypesResponse(contentTypes);
    }
}
