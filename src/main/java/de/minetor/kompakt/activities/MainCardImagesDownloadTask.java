package de.minetor.kompakt.activities;

import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.adapters.HomeScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the stories of the home list rows first to last and has their main card images
 * loaded and all others released, on the main thread, where the image loader runs.
 */
final class MainCardImagesDownloadTask implements Runnable {
    final MainActivity activity;
    final int first;
    final int last;
    final HomeScreenAdapter adapter;

    MainCardImagesDownloadTask(MainActivity activity, int first, int last, HomeScreenAdapter adapter) {
        this.activity = activity;
        this.first = first;
        this.last = last;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        final List<Integer> visibleStories = new ArrayList<>();
        // Throws if the application holds no AppCard.
        List<Story> stories = activity.getKompaktApplication().getAppCard().getStories();
        // first and last are inclusive: rows 2 to 4 check three rows.
        for (int i = first; i <= last; i++) {
            Story story = adapter.getStory(i);
            // Rows the adapter maps to no story are skipped.
            if (story != null) {
                // indexOf compares with equals; a story missing from the application's list adds
                // -1.
                visibleStories.add(stories.indexOf(story));
            }
        }
        // The list is handed over and not touched again here, so the main thread reads it alone.
        activity.runOnUiThread(new VisibleImagesUpdate(this, visibleStories));
    }

    /**
     * Hands the visible stories to the activity on the main thread.
     */
    static final class VisibleImagesUpdate implements Runnable {
        final MainCardImagesDownloadTask task;
        final List<Integer> visibleStories;

        VisibleImagesUpdate(MainCardImagesDownloadTask task, List<Integer> visibleStories) {
            this.task = task;
            this.visibleStories = visibleStories;
        }

        @Override
        public void run() {
            MainActivity.updateVisibleMainCardImages(task.activity, visibleStories);
        }
    }
}
