/*
 * Closes the menu first and then acts on the tapped row. Only the refresh row is told apart. Any
 * other row goes back from the story page, or jumps to the home screen page from anywhere else.
 */
package de.minetor.kompakt.activities;

import android.view.View;
import android.widget.AdapterView;

import de.minetor.kompakt.internal.adapters.MenuAdapter;

/**
 * Runs the tapped menu item and closes the menu.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.menuPopup.dismiss();
        if (position == MenuAdapter.REFRESH) {
            activity.refreshData();
        } else if (activity.mainPager.getCurrentItem() == activity.pagerConfig.getStoryPageIndex()) {
            activity.onBackPressed();
        } else {
            activity.mainPager.setCurrentItem(activity.pagerConfig.getHomeScreenPageIndex());
        }
    }
}
