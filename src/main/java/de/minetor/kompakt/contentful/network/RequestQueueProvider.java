package de.minetor.kompakt.contentful.network;

import com.android.volley.RequestQueue;

/**
 * Provides {@link RequestQueue}s.
 */
public interface RequestQueueProvider {

    /**
     * Provides the queue used for data requests.
     */
    RequestQueue getDataRequestQueue();

}
