package de.minetor.kompakt.contentful.fetch;

import com.android.volley.VolleyError;

import de.minetor.kompakt.contentful.model.AppCard;

/**
 * Hears how a fetch of the AppCard ends, on the main thread.
 */
public interface AppCardFetchCallback {

    /**
     * The fetched content, or null when it has not changed since the last fetch.
     */
    void onSuccess(AppCard appCard);

    /**
     * Once the fetcher has called onCancelled, it drops the callback, so this is never called
     * after that.
     */
    void onError(VolleyError error);

    /**
     * After this call the fetcher holds no callback, so nothing else arrives.
     */
    void onCancelled();
}
