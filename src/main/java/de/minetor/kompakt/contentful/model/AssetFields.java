package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * Fields in {@link Asset}.
 */
public class AssetFields implements Serializable {

    /**
     * Lazily created in getFile, so callers get an empty file rather than null.
     */
    private AssetFile file;

    private String title;

    /**
     * Gets {@link AssetFile}.
     *
     * @return {@link AssetFile}
     */
    public AssetFile getFile() {
        if (file == null) {
            file = new AssetFile();
        }

        return file;
    }

    /**
     * Gets title of {@link Asset}.
     */
    public String getTitle() {
        return title;
    }
}
