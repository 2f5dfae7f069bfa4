package de.minetor.kompakt.contentful.fetch;

/**
 * Holds the hash of the last stories body, so that a fetch of unchanged content reports nothing
 * new; the store saves and restores it across starts.
 */
public final class HomeRefreshTask {

    private static final HomeRefreshTask INSTANCE = new HomeRefreshTask();
    private volatile String lastUpdateHash;

    public static HomeRefreshTask getInstance() {
        return INSTANCE;
    }

    public String getLastUpdateHash() {
        return lastUpdateHash;
    }

    public void setLastUpdateHash(String hash) {
        lastUpdateHash = hash;
    }
}
