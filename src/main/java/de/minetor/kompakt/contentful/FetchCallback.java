package de.minetor.kompakt.contentful;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import de.minetor.kompakt.contentful.fetch.AppCardFetchCallback;
import de.minetor.kompakt.contentful.fetch.AppCardFetcher;
import de.minetor.kompakt.contentful.model.AdPlacement;
import de.minetor.kompakt.contentful.model.AppCard;

import java.util.List;

/**
 * Hears one fetch for its store and reports its first end only. Fetched content waits until the
 * ad placement requests that run beside the stories request have delivered (their placements
 * then have fields): it is checked again whenever a request of the queue finishes.
 */
final class FetchCallback implements AppCardFetchCallback, RequestQueue.RequestFinishedListener<Object> {
    final ContentfulStore store;
    AppCardFetcher request;
    boolean done;
    /**
     * Set once the stories request succeeded; appCard may still be null for unchanged content.
     */
    private boolean fetched;
    private AppCard appCard;

    FetchCallback(ContentfulStore store) {
        this.store = store;
    }

    @Override
    public void onSuccess(AppCard appCard) {
        this.appCard = appCard;
        fetched = true;
        // Checks at once, in case the ad requests already finished.
        onRequestFinished(null);
    }

    @Override
    public void onError(VolleyError error) {
        // Only the first end is reported; a later error or cancel is dropped.
        if (!done) {
            done = true;
            store.callback.onError(error);
        }
    }

    @Override
    public void onCancelled() {
        if (!done) {
            done = true;
            store.callback.onCancelled();
        }
    }

    @Override
    public void onRequestFinished(Request<Object> finished) {
        // A finish reported off the main thread is ignored; a later finish on the main thread runs
        // the check again.
        if (fetched && !done && Looper.myLooper() == Looper.getMainLooper() && !adsPending()) {
            done = true;
            store.onFetched(appCard);
        }
    }

    /**
     * Pending while the home placement or the first listed placement has no fields yet. Other
     * placements are not checked, and a null appCard has none pending.
     */
    private boolean adsPending() {
        if (appCard == null) {
            return false;
        }
        AdPlacement homeAd = appCard.getHomeAdPlacement();
        List<AdPlacement> ads = appCard.getAdPlacements();
        // && binds tighter than ||, so each side is one test.
        return homeAd != null && homeAd.getFields() == null
                || ads != null && !ads.isEmpty() && ads.get(0).getFields() == null;
    }
}
