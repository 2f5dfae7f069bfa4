package de.minetor.kompakt.activities;

import android.support.v4.view.ViewPager;

/**
 * Updates the bars of the main activity when the main pager selects a page, and lets touches
 * through again once it has settled.
 */
final class MainPagerListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;

    MainPagerListener(MainActivity activity, String name) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // This fires as soon as a page is chosen, before the scroll settles, so the bars update
        // while it moves.
        MainActivity.onMainPageSelected(activity, position, false);
    }

    /**
     * Touch events, turned off while the back animation runs in onBackPressed, are turned on
     * again once a page has settled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Settling on any page turns touches on again, not only the page the back animation
            // targets.
            activity.mainPager.setTouchEventsDisabledOnAnimation(false);
        }
    }
}
