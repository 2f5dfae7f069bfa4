/*
 * Wraps an asset's fields and system metadata. It exposes two URLs of the attached file: the
 * original one read from JSON and a modified one set later. getFields, and AssetFields.getFile,
 * create empty objects on demand, so the URL methods never meet a null chain and return null when
 * nothing was loaded.
 */
package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * Contentful Asset.
 */
public class Asset implements Serializable {

    private AssetFields fields;
    private EntrySys sys;

    /**
     * Gets {@link AssetFields}.
     *
     * @return {@link AssetFields}
     */
    public AssetFields getFields() {
        if (fields == null) {
            fields = new AssetFields();
        }

        return fields;
    }

    public String getOriginalUrl() {
        return getFields().getFile().getOriginalUrl();
    }

    /**
     * Gets {@link EntrySys}.
     *
     * @return {@link EntrySys}
     */
    public EntrySys getSys() {
        return sys;
    }

    public String getUrl() {
        return getFields().getFile().getUrl();
    }

    /**
     * Only the modified URL changes, and getOriginalUrl keeps returning the JSON value.
     */
    public void setUrl(final String pUrl) {
        getFields().getFile().setUrl(pUrl);
    }
}
