package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * Type of content.
 */
public class ContentType implements Serializable {

    /**
     * Both fields stay null until set or deserialized.
     */
    private String name;
    private EntrySys sys;

    /**
     * Gets name of {@link ContentType}.
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets {@link EntrySys} of {@link ContentType}.
     *
     * @return sys
     */
    public EntrySys getSys() {
        return sys;
    }

    /**
     * Sets the name.
     */
    public void setName(final String pName) {
        name = pName;
    }

    /**
     * Sets {@link EntrySys}.
     */
    public void setSys(final EntrySys pSys) {
        sys = pSys;
    }
}
