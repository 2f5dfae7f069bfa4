package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pager that pages vertically: the pages are moved by a transformer and the touch coordinates
 * are swapped, so the horizontal pager logic works on the vertical swipes.
 */
public class VerticalViewPager extends EdgelessViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales across the axes so a vertical swipe reads as a horizontal one: in a 1080x1920
        // view y 960 becomes x 540.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap restores the coordinates for the children that receive the event next.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * Cancels the horizontal slide of each page and moves it vertically instead.
     */
    static class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Only the page within one page of the centre is shown, so the stacked pages don't
            // overlap.
            page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
            // Cancels the pager's own horizontal offset.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
