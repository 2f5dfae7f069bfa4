package de.minetor.kompakt.activities;

import android.support.v4.view.ViewPager;

import de.minetor.kompakt.contentful.model.Story;

/**
 * Updates the bars when the intro pager settles on a card; the last card marks the intro read.
 */
final class IntroPageListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;
    final Story intro;

    IntroPageListener(MainActivity activity, String name, Story intro) {
        this.activity = activity;
        this.intro = intro;
    }

    @Override
    public void onPageSelected(int position) {
        MainActivity.onIntroPageSelected(activity, intro, position);
    }
}
