package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

/**
 * This {@link HighlightedStoryStreamCard} is used for recognising connected {@link Story}.
 */
public class HighlightedStoryStreamCard implements Serializable {

    /**
     * Only the id is used, via AppCard.getHighlightedStoryId.
     */
    private EntrySys sys;

    public EntrySys getSys() {
        return sys;
    }

}
