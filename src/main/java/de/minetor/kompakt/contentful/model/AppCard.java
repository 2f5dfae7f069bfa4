/*
 * Holds one screen's list of stories together with a link to a highlighted story, story and
 * prestitial ad placements, and a title. Every id lookup walks the stories list in order, compares
 * ids ignoring case and returns the first match. getCardById hands the search on to each
 * Story.getCardById in turn. The stories list must be set before any lookup or addStoryWithId,
 * because none of them checks it for null.
 */
package de.minetor.kompakt.contentful.model;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppCard implements Serializable {

    /**
     * Only the id in its sys is used here, through getHighlightedStoryId.
     */
    private HighlightedStoryStreamCard highlightedStoryStreamCard;

    @SerializedName("storyAdPlacements")
    private List<AdPlacement> mAdPlacements;

    @SerializedName("prestitialAdPlacement")
    private AdPlacement mPrestitialAdPlacement;

    @SerializedName("storyStreamCards")
    private ArrayList<Story> stories;

    private String title;

    /**
     * The hash of the stories body this card was linked from; not cached, the store keeps it.
     */
    private transient String mContentHash;

    /**
     * Appends a placeholder story that carries only the id, with its fields left null. A null id
     * is ignored, and duplicates are not checked.
     */
    public void addStoryWithId(final String pId) {
        if (pId != null) {
            final Story tempStory = new Story();
            final EntrySys tempSys = new EntrySys();
            tempSys.setId(pId);
            tempStory.setSys(tempSys);
            stories.add(tempStory);
        }
    }

    public String getContentHash() {
        return mContentHash;
    }

    public void setContentHash(String pContentHash) {
        mContentHash = pContentHash;
    }

    public List<AdPlacement> getAdPlacements() {
        return mAdPlacements;
    }

    /**
     * The returned Integer is the card's index inside the matching story, not that story's index
     * in this card. A null or empty id, or no match, gives null.
     */
    public Pair<Integer, Card> getCardById(final String pCardId) {
        if (!TextUtils.isEmpty(pCardId)) {
            for (final Story tempStory : stories) {
                final Pair<Integer, Card> tempPair = tempStory.getCardById(pCardId);
                if (tempPair != null) {
                    return tempPair;
                }
            }
        }
        return null;
    }

    public String getHighlightedStoryId() {
        // Returns null when the link or its sys is missing.
        return highlightedStoryStreamCard != null && highlightedStoryStreamCard.getSys() != null ? highlightedStoryStreamCard.getSys().getId() : null;
    }

    public HighlightedStoryStreamCard getHighlightedStoryStreamCard() {
        return highlightedStoryStreamCard;
    }

    public AdPlacement getHomeAdPlacement() {
        return mPrestitialAdPlacement;
    }

    /**
     * Runs the same search as getStoryById but drops the index.
     */
    public Story getSingleStoryById(final String pId) {
        if (!TextUtils.isEmpty(pId)) {
            for (int i = 0; i < stories.size(); i++) {
                // Every story needs a non-null sys here. The match ignores case, so "abc" finds a
                // story with id "ABC".
                if (pId.equalsIgnoreCase(stories.get(i).getSys().getId())) {
                    return stories.get(i);
                }
            }
        }

        return null;
    }

    public ArrayList<Story> getStories() {
        return stories;
    }

    public Pair<Integer, Story> getStoryById(final String pId) {
        if (!TextUtils.isEmpty(pId)) {
            for (int i = 0; i < stories.size(); i++) {
                if (pId.equalsIgnoreCase(stories.get(i).getSys().getId())) {
                    // The first value is the position in stories. For example, a match at the
                    // third entry gives 2.
                    return new Pair<>(i, stories.get(i));
                }
            }
        }

        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setAdPlacements(List<AdPlacement> pAdPlacements) {
        mAdPlacements = pAdPlacements;
    }

    public void setHomeAdPlacement(AdPlacement pAdPlacement) {
        mPrestitialAdPlacement = pAdPlacement;
    }

    public void setStories(ArrayList<Story> pStories) {
        stories = pStories;
    }

}
