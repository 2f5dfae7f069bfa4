package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.internal.events.PageEvent;

/**
 * Shows the cards of the shown story as a column of dots, the current one filled; follows each
 * {@link PageEvent} until it is detached.
 */
public class PageIndicator extends TextView {

    private int currentPage;
    private int pageCount;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registered once inflated, so the events of the activity's first page reach it too.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(PageEvent event) {
        if (event.getVisibility() >= 0) {
            setVisibility(event.getVisibility());
        }
        if (event.getTheme() >= 0) {
            setTextColor(event.getTheme() == 1 ? Color.WHITE : Color.DKGRAY);
        }
        // Negative fields keep the previous values, so an event may update only part of the state.
        currentPage = event.getCurrentPage() >= 0 ? event.getCurrentPage() : currentPage;
        pageCount = event.getPageCount() >= 0 ? event.getPageCount() : pageCount;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pageCount; i++) {
            // One dot per line, filled for the current card: page 1 of 3 gives hollow, filled,
            // hollow; a page past the count fills none.
            dots.append(i == 0 ? "" : "\n").append(i == currentPage ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
