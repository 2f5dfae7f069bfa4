package de.minetor.kompakt.activities;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the main card images of the rows around the visible ones once the home list stops.
 */
final class HomeScrollListener extends RecyclerView.OnScrollListener {
    final MainActivity activity;

    HomeScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Images load only in the idle state, so a fling starts no requests for rows that fly
        // past.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            MainActivity.downloadVisibleMainCardImages(activity);
        }
    }
}
