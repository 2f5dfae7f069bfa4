/*
 * Lists the kinds of card, each with the theme that Card.getTheme uses when dark theme is off. The
 * JSON codes "0" to "12" map to constants through the serialized names. COMMENT_RESULT_CARD and
 * UNKNOWN_CARD have no code, so they are set in code or read by constant name.
 */
package de.minetor.kompakt.contentful.model;

import com.google.gson.annotations.SerializedName;

public enum CardType {

    @SerializedName("0")
    MAIN_CARD(1),
    @SerializedName("1")
    PICTURE_CARD(1),
    @SerializedName("2")
    TEXT_PICTURE_CARD(0),
    @SerializedName("3")
    PICTURE_TEXT_CARD(1),
    @SerializedName("4")
    TEXT_CARD(0),
    @SerializedName("5")
    QUOTE_CARD(0),
    @SerializedName("6")
    MAP_TEXT_CARD(0),
    @SerializedName("7")
    VIDEO_CARD(1),
    @SerializedName("8")
    TWITTER_CARD(1),
    @SerializedName("9")
    CATCH_ALL_CARD(0),
    @SerializedName("10")
    COMMENT_CARD(1),
    COMMENT_RESULT_CARD(1),
    UNKNOWN_CARD(1),
    @SerializedName("11")
    ADVERTISEMENT_CARD(0),
    @SerializedName("12")
    ADVERTISEMENT_VIDEO_CARD(1);

    private final int mDefaultTheme;

    CardType(int pDefaultTheme) {
        mDefaultTheme = pDefaultTheme;
    }

    /**
     * Matches the constant name ignoring case, not the numeric code. For example, "text_card"
     * gives TEXT_CARD, while "4" or null gives UNKNOWN_CARD.
     */
    public static CardType fromName(final String pTypeName) {
        for (final CardType tempType : values()) {
            if (tempType.name().equalsIgnoreCase(pTypeName)) {
                return tempType;
            }
        }
        return UNKNOWN_CARD;
    }

    public final int getDefaultTheme() {
        return mDefaultTheme;
    }
}
