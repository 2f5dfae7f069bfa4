package de.minetor.kompakt.activities;

/**
 * Loads the main card images of the visible rows after new content was applied, since its
 * stories have none yet.
 */
final class StoryPagerRefreshTask implements Runnable {
    final MainActivity activity;

    StoryPagerRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Images load for the rows visible now, not for the ones before the refresh.
        MainActivity.downloadVisibleMainCardImages(activity);
    }
}
