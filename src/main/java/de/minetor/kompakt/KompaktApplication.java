package de.minetor.kompakt;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import de.minetor.kompakt.contentful.ContentfulStore;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.network.RequestQueueProvider;
import de.minetor.kompakt.internal.images.ImageLoader;
import de.minetor.kompakt.internal.network.NetworkConnectivityListener;
import de.minetor.kompakt.internal.utils.AdjectiveStore;
import de.minetor.kompakt.retresco.RetrescoService;

/**
 * The application: holds the shown {@link AppCard} and the services that the screens share.
 */
public class KompaktApplication extends Application implements RequestQueueProvider {

    /**
     * Name of the preferences that hold the server settings; a key that is absent falls back to
     * the resource of the same name.
     */
    public static final String SETTINGS = "settings";
    /**
     * SplashActivity sets this before it opens MainActivity. Unlike the getters below, it is not
     * synchronized.
     */
    private AppCard appCard;
    private ContentfulStore contentful;
    private ImageLoader imageLoader;
    private RetrescoService retresco;
    private NetworkConnectivityListener networkConnectivityListener;
    private RequestQueue dataRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any screen, so every activity finds the store
        // initialised.
        AdjectiveStore.init(this);
    }

    public AppCard getAppCard() {
        return appCard;
    }

    public void setAppCard(AppCard appCard) {
        this.appCard = appCard;
    }

    /**
     * Each service is created on first use and then shared. Synchronized, so two threads never
     * build two instances.
     */
    public synchronized ContentfulStore getContentful() {
        if (contentful == null) {
            contentful = new ContentfulStore(this);
        }
        return contentful;
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The image loader shares the data queue, so each image request that finishes there
            // also wakes the pending check in FetchCallback.
            imageLoader = new ImageLoader(getDataRequestQueue());
        }
        return imageLoader;
    }

    public synchronized RetrescoService getRetresco() {
        if (retresco == null) {
            retresco = new RetrescoService(this);
        }
        return retresco;
    }

    public synchronized NetworkConnectivityListener getNetworkConnectivityListener() {
        if (networkConnectivityListener == null) {
            networkConnectivityListener = new NetworkConnectivityListener(this);
        }
        return networkConnectivityListener;
    }

    @Override
    public synchronized RequestQueue getDataRequestQueue() {
        if (dataRequestQueue == null) {
            // Volley.newRequestQueue also starts the queue's threads.
            dataRequestQueue = Volley.newRequestQueue(this);
        }
        return dataRequestQueue;
    }

    /**
     * Analytics stand-in: the tracking service has no server here, so the event is logged.
     */
    public void track(int event) {
        // The event must be a string resource id; an unknown id throws
        // Resources.NotFoundException.
        Log.i("Tracking", getString(event));
    }
}
