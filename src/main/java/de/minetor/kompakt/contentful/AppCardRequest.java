package de.minetor.kompakt.contentful;

/**
 * A running fetch of the AppCard that its starter can stop.
 */
public interface AppCardRequest {

    /**
     * Stops the fetch; its callback hears onCancelled and nothing more.
     */
    void cancel();
}
