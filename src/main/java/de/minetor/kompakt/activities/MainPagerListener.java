package de.minetor.kompakt.activities;

import android.support.v4.view.ViewPager;

/**
 * Updates the bars of the main activity when the main pager settles on a page.
 */
final class MainPagerListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;

    MainPagerListener(MainActivity activity, String name) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MainActivity.onMainPageSelected(activity, position, false);
    }
}
