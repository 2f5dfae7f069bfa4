package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * System fields.
 */
public class EntrySys implements Serializable {

    /**
     * Contentful system data; every field is null or zero when absent from the JSON.
     */
    private ContentType contentType;
    /**
     * Timestamp kept as the raw JSON string; it is not parsed here.
     */
    private String createdAt;
    private String id;
    private String linkType;
    /**
     * Zero when absent.
     */
    private int revision;
    private String type;

    /**
     * Raw string like createdAt.
     */
    private String updatedAt;

    /**
     * Gets {@link ContentType} of {@link EntrySys}.
     *
     * @return contentType
     */
    public ContentType getContentType() {
        return contentType;
    }

    /**
     * Gets date and time of creation.
     *
     * @return created at
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Gets object id.
     *
     * @return object id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets link type for {@link EntrySys}.
     *
     * @return link type
     */
    public String getLinkType() {
        return linkType;
    }

    /**
     * Gets revision count for {@link EntrySys}
     *
     * @return revision count
     */
    public int getRevision() {
        return revision;
    }

    /**
     * Gets type for {@link EntrySys}.
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets date and time of updating.
     *
     * @return updated at
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Sets {@link ContentType}.
     */
    public void setContentType(final ContentType pContentType) {
        contentType = pContentType;
    }

    /**
     * Set the id.
     */
    public void setId(final String pId) {
        id = pId;
    }
}
