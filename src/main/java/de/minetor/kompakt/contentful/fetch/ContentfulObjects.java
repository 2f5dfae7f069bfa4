/*
 * Carries one stories response (app card, stories, cards, assets, content types) plus the
 * configuration from the setters to ContentfulUtils.connectContentfulObjects, which reads these
 * package-private fields directly. Every field must be set first, since that method iterates each
 * list and reads the base URL.
 */
package de.minetor.kompakt.contentful.fetch;

import de.minetor.kompakt.contentful.ContentfulConfig;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.ContentType;
import de.minetor.kompakt.contentful.model.Story;

import java.util.ArrayList;

/**
 * What a stories response brings, handed to {@link ContentfulUtils#connectContentfulObjects}.
 */
final class ContentfulObjects {
    AppCard appCard;
    ArrayList<Story> stories;
    ArrayList<Card> cards;
    ArrayList<Asset> assets;
    ArrayList<ContentType> contentTypes;
    /**
     * Its base URL supplies the scheme put in front of each asset URL.
     */
    ContentfulConfig config;

    void setAppCard(AppCard appCard) {
        this.appCard = appCard;
    }

    void setStories(ArrayList<Story> stories) {
        this.stories = stories;
    }

    void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    void setAssets(ArrayList<Asset> assets) {
        this.assets = assets;
    }

    void setContentTypes(ArrayList<ContentType> contentTypes) {
        this.contentTypes = contentTypes;
    }

    void setConfiguration(ContentfulConfig config) {
        this.config = config;
    }
}
