/*
 * Updates the toolbar's children from each ToolbarEvent the EventBus posts: a negative or null
 * field of the event leaves its part unchanged, so one event may change only some parts. It
 * registers on the default bus after inflation and unregisters when detached from the window.
 */
package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.internal.events.ToolbarEvent;

/**
 * The bar over the pages (back, category, story n/m, menu); shows each {@link ToolbarEvent} until
 * it is detached.
 */
public class KompaktToolbar extends RelativeLayout {

    public KompaktToolbar(Context context, AttributeSet attrs) {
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

    /**
     * A negative visibility leaves the view unchanged.
     */
    private void show(int id, int visibility) {
        if (visibility >= 0) {
            findViewById(id).setVisibility(visibility);
        }
    }

    /**
     * EventBus calls this by its onEvent name, so no code calls it directly.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(ToolbarEvent event) {
        TextView category = (TextView) findViewById(R.id.toolbar_category);
        TextView storyIndicator = (TextView) findViewById(R.id.toolbar_story_indicator);
        show(R.id.toolbar_category, event.getCategoryVisible());
        show(R.id.toolbar_story_indicator, event.getStoryIndicatorVisible());
        show(R.id.toolbar_menu, event.getSettingsVisible());
        show(R.id.toolbar_back, event.getBackVisible());
        if (event.getTopGradient() >= 0) {
            // Only View.VISIBLE sets the gradient; any other non-negative value removes the
            // background.
            setBackgroundResource(event.getTopGradient() == View.VISIBLE ? R.drawable.top_gradient : 0);
        }
        if (event.getCategoryText() != null) {
            category.setText(event.getCategoryText());
        }
        if (event.getCurrentStory() >= 0 && event.getStoryCount() >= 0) {
            // The current story is zero-based: story 2 of 5 is passed to the format as 3 and 5.
            storyIndicator.setText(getContext().getString(R.string.story_indicator, event.getCurrentStory() + 1, event.getStoryCount()));
        }
        if (event.getTheme() >= 0) {
            // Theme 1 gives white text, any other non-negative theme black; every direct child
            // must be a TextView or the cast fails.
            int color = event.getTheme() == 1 ? Color.WHITE : Color.BLACK;
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }
}
