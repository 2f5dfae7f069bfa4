package de.minetor.kompakt.activities;

import android.support.v4.view.ViewPager;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.internal.events.StoryIndexEvent;

/**
 * Updates the bars when the story pager settles on a story, then tells the cards that the story
 * came into view.
 */
final class StoryPagerListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;

    StoryPagerListener(MainActivity activity, String name) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Order as in the class comment: the activity updates first, then the bus tells every
        // registered card subscriber.
        MainActivity.onStorySelected(activity, position);
        EventBus.getDefault().post(new StoryIndexEvent(position));
    }
}
