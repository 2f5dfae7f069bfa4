/*
 * Represents one story: its cards, kept in StoryFields, flags for read and ad, and two transient
 * runtime values, a home screen index and a soft-held main card image. Card lookups scan the card
 * list in order and return the first match. All of them need fields and their card list to be set.
 * The comment-card helpers are thin wrappers over the type search and position search.
 */
package de.minetor.kompakt.contentful.model;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class Story implements Serializable {

    private boolean advertisement;

    private StoryFields fields;

    /**
     * Being transient, it is skipped by serialization and reads 0 after a restore until set again.
     */
    private transient int homeScreenIndex;

    /**
     * The garbage collector may clear a soft reference under memory pressure. getMainCardImage
     * then returns null, and the caller has to supply the image again.
     */
    private transient SoftReference<BitmapDrawable> mainCardImage;

    private boolean read;

    private EntrySys sys;

    /**
     * Gets the first card of given type.
     */
    private Card getCard(CardType pType) {
        // Only the first card of the type is returned; later cards of the same type are ignored.
        for (Card tempCard : getFields().getCards()) {
            if (tempCard.getCardType() == pType) {
                return tempCard;
            }
        }
        return null;
    }

    public Pair<Integer, Card> getCardById(final String pCardId) {
        if (!TextUtils.isEmpty(pCardId)) {
            // Reads fields directly rather than through getFields. Card.getSys never returns null,
            // and ids compare ignoring case. The Integer is the card's index in the list.
            for (int i = 0; i < fields.getCards().size(); i++) {
                if (pCardId.equalsIgnoreCase(fields.getCards().get(i).getSys().getId())) {
                    return new Pair<>(i, fields.getCards().get(i));
                }
            }
        }

        return null;
    }

    /**
     * Returns -1 when no card has the type. For example, cards [MAIN_CARD, TEXT_CARD,
     * COMMENT_CARD] give 2 for COMMENT_CARD.
     */
    public int getCardPositionByType(final CardType pType) {
        for (int i = 0; i < getFields().getCards().size(); i++) {
            if (getFields().getCards().get(i).getCardType() == pType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the first {@link Card#getCardType()} COMMENT_CARD.
     */
    public Card getCommentCard() {
        return getCard(CardType.COMMENT_CARD);
    }

    /**
     * Gets the position of the first {@link Card#getCardType()} COMMENT_CARD.
     *
     * @return the position
     */
    public int getCommentCardPosition() {
        return getCardPositionByType(CardType.COMMENT_CARD);
    }

    /**
     * Gets the first {@link Card#getCardType()} COMMENT_RESULT_CARD.
     */
    public Card getCommentResultCard() {
        return getCard(CardType.COMMENT_RESULT_CARD);
    }

    /**
     * Gets the position of the first {@link Card#getCardType()} COMMENT_RESULT_CARD.
     *
     * @return the position
     */
    public int getCommentResultCardPosition() {
        return getCardPositionByType(CardType.COMMENT_RESULT_CARD);
    }

    public StoryFields getFields() {
        return fields;
    }

    public int getHomeScreenIndex() {
        return homeScreenIndex;
    }

    public BitmapDrawable getMainCardImage() {
        return mainCardImage != null
                ? mainCardImage.get()
                : null;
    }

    public EntrySys getSys() {
        return sys;
    }

    public boolean isAdvertisement() {
        return advertisement;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Removes the comment card from the origin object.
     */
    public boolean removeCommentCard() {
        final Card tempCommentCard = getCommentCard();
        // Card does not override equals, so remove matches by identity and takes out exactly the
        // card found. The result is false when there is no comment card.
        return tempCommentCard != null && getFields().getCards().remove(tempCommentCard);
    }

    public void setAdvertisement(boolean pAdvertisement) {
        advertisement = pAdvertisement;
    }

    public void setFields(StoryFields pFields) {
        fields = pFields;
    }

    public void setHomeScreenIndex(int pIndex) {
        this.homeScreenIndex = pIndex;
    }

    public void setMainCardImage(BitmapDrawable pImage) {
        // A new reference is made on each call. Passing null makes getMainCardImage return null.
        mainCardImage = new SoftReference<>(pImage);
    }

    public void setRead(boolean pRead) {
        read = pRead;
    }

    public void setSys(EntrySys pSys) {
        sys = pSys;
    }
}
