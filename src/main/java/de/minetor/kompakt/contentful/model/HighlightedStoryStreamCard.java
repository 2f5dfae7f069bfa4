package de.minetor.kompakt.contentful.model;

/**
 * This {@link HighlightedStoryStreamCard} is used for recognising connected {@link Story}.
 */
public class HighlightedStoryStreamCard {

    /**
     * Only the id is used, via AppCard.getHighlightedStoryId.
     */
    private EntrySys sys;

    public EntrySys getSys() {
        return sys;
    }

}
