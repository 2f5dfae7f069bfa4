package de.minetor.kompakt.activities;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.internal.events.ListRefreshEvent;
import de.minetor.kompakt.internal.events.StoryChangeEvent;

/**
 * Marks the story the reader left as read and has the home list built again.
 */
final class MarkStoryReadTask implements Runnable {
    final MainActivity activity;
    final StoryChangeEvent event;

    MarkStoryReadTask(MainActivity activity, StoryChangeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // The index counts the application's current stories; get throws IndexOutOfBoundsException
        // outside 0 to size minus 1.
        activity.getKompaktApplication().getAppCard().getStories().get(event.getStoryIndex()).setRead(true);
        // This is posted after setRead, so the rebuilt list shows the mark.
        EventBus.getDefault().post(new ListRefreshEvent());
    }
}
