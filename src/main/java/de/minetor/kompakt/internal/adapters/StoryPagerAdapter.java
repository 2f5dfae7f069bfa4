/*
 * Gives the story pager one StoryFragment per story of the current AppCard, and takes the page
 * count from that card's story list. setNewAppCard swaps the content, and setStoryCardIndex picks
 * the one story that starts on a card other than the first.
 */
package de.minetor.kompakt.internal.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;

import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.fragments.StoryFragment;

/**
 * The stories side by side, one {@link StoryFragment} each.
 */
public class StoryPagerAdapter extends BuiltFragmentsAdapter {

    private AppCard appCard;
    /**
     * The story and the card it opens on; other stories open on their first card.
     */
    private Pair<Integer, Integer> storyCardIndex;

    public StoryPagerAdapter(MainActivity activity, FragmentManager fragmentManager, AppCard appCard) {
        super(fragmentManager);
        this.appCard = appCard;
    }

    /**
     * Only the reference is swapped; the pager's count changes only after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setNewAppCard(AppCard appCard) {
        this.appCard = appCard;
    }

    public void setStoryCardIndex(Pair<Integer, Integer> storyCardIndex) {
        this.storyCardIndex = storyCardIndex;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with storyCardIndex (2, 4), position 2 starts on card 4 and every other
        // position starts on card 0; with no pair set, all positions start on card 0.
        boolean restored = storyCardIndex != null && storyCardIndex.first == position;
        return StoryFragment.newInstance(position, restored ? storyCardIndex.second : 0);
    }

    @Override
    public int getCount() {
        return appCard.getStories().size();
    }
}
