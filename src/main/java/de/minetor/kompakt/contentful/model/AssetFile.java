package de.minetor.kompakt.contentful.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * File attached to {@link Asset}.
 */
public class AssetFile implements Serializable {

    private String contentType;
    private AssetDetails details;
    private String fileName;
    /**
     * Set only in code; not mapped from JSON, since the JSON key "url" goes to mOriginalUrl.
     */
    private String mModifiedUrl;

    @SerializedName("url")
    private String mOriginalUrl;

    /**
     * Gets content type of {@link AssetFile}.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Gets details of {@link AssetFile}.
     *
     * @return {@link AssetDetails}
     */
    public AssetDetails getDetails() {
        return details;
    }

    /**
     * Gets filename of {@link AssetFile}.
     */
    public String getFileName() {
        return fileName;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    /**
     * Gets the modified url of {@link AssetFile}.
     */
    public String getUrl() {
        // Returns the modified URL, null until setUrl is called, not the URL from the JSON.
        return mModifiedUrl;
    }

    public void setUrl(final String pUrl) {
        mModifiedUrl = pUrl;
    }
}
