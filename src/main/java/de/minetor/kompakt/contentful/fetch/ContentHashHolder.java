package de.minetor.kompakt.contentful.fetch;

/**
 * Holds the hash of the stories body of the kept content, so that a fetch of unchanged content
 * reports nothing new; the store sets it from the saved hash when a fetch starts.
 */
public final class ContentHashHolder {

    private static final ContentHashHolder INSTANCE = new ContentHashHolder();
    /**
     * volatile, so a write on one thread is visible to reads on any other. It is null until first
     * set.
     */
    private volatile String lastUpdateHash;

    public static ContentHashHolder getInstance() {
        return INSTANCE;
    }

    public String getLastUpdateHash() {
        return lastUpdateHash;
    }

    public void setLastUpdateHash(String hash) {
        lastUpdateHash = hash;
    }
}
