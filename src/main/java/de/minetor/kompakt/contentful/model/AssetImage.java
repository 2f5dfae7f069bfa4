package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * Image part of {@link AssetDetails}.
 */
public class AssetImage implements Serializable {

    /**
     * Zero when the JSON has no image size.
     */
    private int height;
    private int width;

    /**
     * Gets height of image.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Gets width of image.
     */
    public int getWidth() {
        return width;
    }
}
