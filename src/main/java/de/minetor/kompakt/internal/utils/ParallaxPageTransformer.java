package de.minetor.kompakt.internal.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves one view of each page at half the swipe's speed while the pages slide, for a parallax
 * effect.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private final int pageWidth;
    private final int viewId;

    /**
     * @param pageWidth the width of a page
     * @param viewId    the id of the view that moves within its page
     */
    public ParallaxPageTransformer(int pageWidth, int viewId) {
        this.pageWidth = pageWidth;
        this.viewId = viewId;
    }

    @Override
    public void transformPage(View page, float position) {
        View view = page.findViewById(viewId);
        if (view != null) {
            // Within one page of the centre the view shifts back by half the slide, e.g. position
            // 0.5 and width 1080 give -270 px; pages farther out reset to 0.
            view.setTranslationX(Math.abs(position) < 1 ? -position * pageWidth / 2 : 0);
        }
    }
}
