/*
 * Holds a story's card list, category and sharing and ad flags. getCards returns the live list, so
 * Story.removeCommentCard changes it in place.
 */
package de.minetor.kompakt.contentful.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryFields implements Serializable {

    private boolean ad;

    private ArrayList<Card> cards;

    private String category;

    private boolean disableFacebookSharing;

    public ArrayList<Card> getCards() {
        return cards;
    }

    public String getCategory() {
        // Never returns null; a missing category comes back as "".
        return category == null
                ? ""
                : category;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isDisableFacebookSharing() {
        return disableFacebookSharing;
    }

    public void setCards(ArrayList<Card> pCards) {
        cards = pCards;
    }

    public void setCategory(String pCategory) {
        category = pCategory;
    }
}
