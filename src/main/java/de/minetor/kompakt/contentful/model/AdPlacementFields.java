/*
 * Holds where an ad goes and which ad to load. The format and page ids are read from the JSON keys
 * "androidFormatId" and "androidPageId", so renaming the Java fields leaves the mapping intact.
 * The two position fields map by their own names.
 */
package de.minetor.kompakt.contentful.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdPlacementFields implements Serializable {

    /**
     * When a key is absent, an int field keeps its default of 0, so a stored 0 cannot be told
     * apart from a missing value.
     */
    private int cardPosition;

    @SerializedName("androidFormatId")
    private int formatId;

    @SerializedName("androidPageId")
    private String pageId;

    private int storyPosition;

    public int getCardPosition() {
        return cardPosition;
    }

    public int getFormatId() {
        return formatId;
    }

    public String getPageId() {
        return pageId;
    }

    public int getStoryPosition() {
        return storyPosition;
    }

    public void setCardPosition(int pCardPosition) {
        cardPosition = pCardPosition;
    }

    public void setFormatId(int pFormatId) {
        formatId = pFormatId;
    }

    public void setPageId(String pPageId) {
        pageId = pPageId;
    }

    public void setStoryPosition(int pStoryPosition) {
        storyPosition = pStoryPosition;
    }
}
