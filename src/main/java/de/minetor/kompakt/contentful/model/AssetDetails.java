package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * Details {@link Asset}.
 */
public class AssetDetails implements Serializable {

    /**
     * Null when the asset is not an image.
     */
    private AssetImage image;
    /**
     * Zero when absent from the JSON.
     */
    private int size;

    /**
     * Gets {@link AssetImage}.
     *
     * @return image
     */
    public AssetImage getImage() {
        return image;
    }

    /**
     * Gets size of {@link Asset}.
     *
     * @return size
     */
    public int getSize() {
        return size;
    }

}
