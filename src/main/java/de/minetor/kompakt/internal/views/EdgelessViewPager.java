package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * A {@link ViewPager} without the edge glow, whose touches can be ignored while it animates and
 * which can be kept from taking swipes away from its children.
 */
public class EdgelessViewPager extends ViewPager {

    private boolean touchEventsDisabled;
    private boolean allowInterceptTouch = true;

    public EdgelessViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * @param disabled true to ignore all touches, e.g. while an animated page change runs
     */
    public void setTouchEventsDisabledOnAnimation(boolean disabled) {
        touchEventsDisabled = disabled;
    }

    /**
     * @param allow false to leave swipes to the child views
     */
    public void setAllowInterceptTouch(boolean allow) {
        allowInterceptTouch = allow;
    }

    /**
     * Changes the page; a small velocity gives the slowest animation.
     */
    public void setCurrentItem(int item, boolean smoothScroll, int velocity) {
        // setCurrentItemInternal is private in ViewPager, so it is reached by reflection; the
        // third argument is passed as false.
        invoke("setCurrentItemInternal", new Class<?>[]{int.class, boolean.class, boolean.class, int.class},
                item, smoothScroll, false, velocity);
    }

    /**
     * Builds the pages around the current item right away instead of on the next layout.
     */
    public void forcePopulate() {
        invoke("populate", new Class<?>[0]);
    }

    /**
     * If the support library's ViewPager lacks the method, this fails at runtime as an
     * IllegalStateException.
     */
    private void invoke(String name, Class<?>[] types, Object... args) {
        try {
            Method method = ViewPager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(this, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled every touch is claimed here, so the children get none; otherwise
        // interception also needs allowInterceptTouch.
        return touchEventsDisabled || (allowInterceptTouch && super.onInterceptTouchEvent(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled the touch is consumed without reaching the pager's own handling.
        return touchEventsDisabled || super.onTouchEvent(ev);
    }
}
