/*
 * Represents one card of a story. It combines content fields and a system id with values that the
 * setters fill in: type, format id, page id, story id and a last-card flag. getFields and getSys
 * create empty instances on first use, so callers can chain through them without null checks.
 * getTheme joins CardFields.isDarkTheme with the type's default theme.
 */
package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

public class Card implements Serializable {

    private CardFields fields;

    private CardType mCardType;

    private int mFormatId;

    private boolean mLastCard;

    private String mPageId;

    private String mStoryId;

    private EntrySys sys;

    public CardType getCardType() {
        // A missing type is treated as UNKNOWN_CARD, whose default theme is 1.
        return mCardType != null ? mCardType : CardType.UNKNOWN_CARD;
    }

    public CardFields getFields() {
        if (fields == null) {
            fields = new CardFields();
        }

        return fields;
    }

    public int getFormatId() {
        return mFormatId;
    }

    public String getId() {
        return getSys() == null
                ? ""
                : getSys().getId();
    }

    public String getPageId() {
        return mPageId;
    }

    public Asset getPicture() {
        return getFields().getPicture();
    }

    public Asset getPreviewPicture() {
        return getFields().getPreviewPicture();
    }

    public String getStoryId() {
        return mStoryId;
    }

    public EntrySys getSys() {
        if (sys == null) {
            sys = new EntrySys();
        }

        return sys;
    }

    /**
     * Dark theme forces 1; otherwise uses the type default, that of UNKNOWN_CARD for a missing type.
     */
    public int getTheme() {
        // For example, a TEXT_CARD without dark theme gives 0, and the same card with darkTheme
        // set gives 1.
        return getFields().isDarkTheme()
                ? 1
                : getCardType().getDefaultTheme();
    }

    public boolean isLastCard() {
        return mLastCard;
    }

    public void setCardType(CardType pCardType) {
        mCardType = pCardType;
    }

    public void setFormatId(int pFormatId) {
        mFormatId = pFormatId;
    }

    /**
     * A null id is ignored and the current id stays. Otherwise sys is created if absent and then
     * written.
     */
    public void setId(final String pId) {
        if (pId != null) {
            getSys().setId(pId);
        }
    }

    public void setLastCard(boolean pLastCard) {
        mLastCard = pLastCard;
    }

    public void setPageId(String pPageId) {
        mPageId = pPageId;
    }

    public void setPicture(final Asset pPicture) {
        // A null picture leaves the current one in place, so this setter cannot clear a picture.
        if (pPicture != null) {
            getFields().setPicture(pPicture);
        }
    }

    public void setPreviewPicture(final Asset pPreviewPicture) {
        // As with setPicture, a null argument is ignored.
        if (pPreviewPicture != null) {
            getFields().setPreviewPicture(pPreviewPicture);
        }
    }

    public void setStoryId(String pStoryId) {
        mStoryId = pStoryId;
    }
}
