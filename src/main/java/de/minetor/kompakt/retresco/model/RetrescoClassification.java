package de.minetor.kompakt.retresco.model;

import com.google.gson.annotations.SerializedName;

/**
 * An adjective of a story as Retresco classifies it: the term, its tonality and its vote count.
 */
public class RetrescoClassification {

    /**
     * Tonality values as the service sends them; other values are shown as neutral.
     */
    public static final int NEGATIVE = -1;
    public static final int NEUTRAL = 0;
    public static final int POSITIVE = 1;

    @SerializedName("count")
    private int mCount;

    @SerializedName("term")
    private String mTerm;

    @SerializedName("tonality")
    private int mTonality;

    /**
     * Built locally without votes, so the count stays 0.
     */
    public RetrescoClassification(String pTerm, int pTonality) {
        mTerm = pTerm;
        mTonality = pTonality;
    }

    public int getCount() {
        return mCount;
    }

    public String getTerm() {
        return mTerm;
    }

    public int getTonalityType() {
        return mTonality;
    }
}
