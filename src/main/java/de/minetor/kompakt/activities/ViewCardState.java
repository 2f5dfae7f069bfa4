package de.minetor.kompakt.activities;

import android.view.View;

/**
 * The story and card the reader is on: indices, ids and the card's view.
 */
public class ViewCardState {
    final MainActivity activity;
    public int storyIndex;
    public String storyId;
    public int cardIndex;
    public String cardId;
    public View cardView;

    ViewCardState(MainActivity activity) {
        this.activity = activity;
    }
}
