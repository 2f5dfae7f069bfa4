/*
 * Holds the content of one card: texts, picture assets, display flags, up to ten adjectives and
 * nested location cards. Most members are plain getters over values read from JSON. getAdjectives
 * gathers the non-null adjectives in numeric order, and getFormattedCachedText turns null into "".
 * Setters exist only for the comment, background color, formatted text, locations, pictures and
 * scroll flag. Card.setPicture and Card.setPreviewPicture write the pictures here.
 */
package de.minetor.kompakt.contentful.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardFields implements Serializable {

    /**
     * Each adjective maps by its own key. getAdjectives reads them as 1 to 10, even though
     * adjective10 is declared second.
     */
    private String adjective1;

    private String adjective10;

    private String adjective2;

    private String adjective3;

    private String adjective4;

    private String adjective5;

    private String adjective6;

    private String adjective7;

    private String adjective8;

    private String adjective9;

    private String arrowLabel;

    private String author;

    private String comment;

    /**
     * When true, Card.getTheme returns 1 whatever the card type.
     */
    private boolean darkTheme;

    private String defaultBackgroundColor;

    private String formattedCachedText;

    private ContentfulLocation location;

    /**
     * Nested cards, each with its own sys and fields.
     */
    private ArrayList<Card> locations;

    /**
     * Read through getPreviewPicture, and written by setPreviewPicture and Card.setPreviewPicture.
     */
    private Asset mPreviewPicture;

    private String openInApp;

    private Asset picture;

    private boolean positionTop;

    private int previewImageOffsetY;

    private String quote;

    private boolean scrollVersion;

    private String text;

    private String textOverlay;

    private String title;

    private String url;

    @SerializedName("articleName")
    private String videoId;

    private int zoomLevel;

    /**
     * Keeps the argument order and skips only nulls, so empty strings stay. For example, ("a",
     * null, "b") gives ["a", "b"]. A new list is built on each call, so changing it does not alter
     * these fields.
     */
    private List<String> buildAdjectives(String... pAdjective) {
        final List<String> tempAdjectives = new ArrayList<>();
        for (final String tempAdjective : pAdjective) {
            if (tempAdjective != null) {
                tempAdjectives.add(tempAdjective);
            }
        }
        return tempAdjectives;
    }

    public List<String> getAdjectives() {
        return buildAdjectives(adjective1, adjective2, adjective3, adjective4, adjective5, adjective6, adjective7, adjective8, adjective9, adjective10);
    }

    public String getArrowLabel() {
        return arrowLabel;
    }

    public String getAuthor() {
        return author;
    }

    public String getComment() {
        return comment;
    }

    public String getDefaultBackgroundColor() {
        return defaultBackgroundColor;
    }

    public String getFormattedCachedText() {
        // Never returns null; an unset text comes back as "".
        return formattedCachedText != null
                ? formattedCachedText
                : "";
    }

    public ContentfulLocation getLocation() {
        return location;
    }

    public ArrayList<Card> getLocations() {
        return locations;
    }

    public String getOpenInApp() {
        return openInApp;
    }

    public Asset getPicture() {
        return picture;
    }

    public int getPreviewImageOffsetY() {
        return previewImageOffsetY;
    }

    public Asset getPreviewPicture() {
        return mPreviewPicture;
    }

    public String getQuote() {
        return quote;
    }

    public String getText() {
        return text;
    }

    public String getTextOverlay() {
        return textOverlay;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public boolean isPositionTop() {
        return positionTop;
    }

    public boolean isScrollVersion() {
        return scrollVersion;
    }

    public void setComment(final String pComment) {
        comment = pComment;
    }

    public void setDefaultBackgroundColor(String pColor) {
        defaultBackgroundColor = pColor;
    }

    public void setFormattedCachedText(String pFormattedCachedText) {
        formattedCachedText = pFormattedCachedText;
    }

    public void setLocations(final ArrayList<Card> pLocations) {
        locations = pLocations;
    }

    public void setPicture(final Asset pPicture) {
        picture = pPicture;
    }

    public void setPreviewPicture(final Asset pPreviewPicture) {
        mPreviewPicture = pPreviewPicture;
    }

    public void setScrollVersion(final boolean pScrollVersion) {
        scrollVersion = pScrollVersion;
    }
}
