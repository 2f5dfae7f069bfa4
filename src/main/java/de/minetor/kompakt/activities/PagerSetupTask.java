package de.minetor.kompakt.activities;

/**
 * Builds the story pager once the main pages are laid out and loads the visible main card images.
 */
final class PagerSetupTask implements Runnable {
    final MainActivity activity;

    PagerSetupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ensureStoryPager();
        MainActivity.downloadVisibleMainCardImages(activity);
    }
}
