package de.minetor.kompakt.internal.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.fragments.AdvertisementCardFragment;
import de.minetor.kompakt.fragments.CardFragment;
import de.minetor.kompakt.fragments.CatchAllCardFragment;
import de.minetor.kompakt.fragments.CommentCardFragment;
import de.minetor.kompakt.fragments.CommentResultCardFragment;
import de.minetor.kompakt.fragments.MainCardFragment;
import de.minetor.kompakt.fragments.MapTextCardFragment;

/**
 * The cards of one story, one fragment per card chosen by its type; types without a fragment of
 * their own are shown by the catch-all card. The story index is -1 for the ad pager and -2 for the
 * intro pager.
 */
public class StoryCardAdapter extends BuiltFragmentsAdapter {

    /**
     * The story's cards are read on every call, so a card taken out of the story changes getCount
     * and getItem at once.
     */
    private final Story story;
    private final int storyIndex;
    private boolean shouldRemove;

    public StoryCardAdapter(Context context, FragmentManager fragmentManager, Story story, int storyIndex) {
        super(fragmentManager);
        this.story = story;
        this.storyIndex = storyIndex;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within getCount, as the pager only asks for existing pages.
        Card card = story.getFields().getCards().get(position);
        CardFragment fragment;
        switch (card.getCardType()) {
            case MAIN_CARD:
                fragment = new MainCardFragment();
                break;
            case MAP_TEXT_CARD:
                fragment = new MapTextCardFragment();
                break;
            case COMMENT_CARD:
                fragment = new CommentCardFragment();
                break;
            case COMMENT_RESULT_CARD:
                fragment = new CommentResultCardFragment();
                break;
            case ADVERTISEMENT_CARD:
                fragment = new AdvertisementCardFragment();
                break;
            default:
                fragment = new CatchAllCardFragment();
        }
        // Every card gets its story index, its own position in the story, the story id and the
        // category.
        fragment.setCardArguments(card, storyIndex, position, story.getSys().getId(), story.getFields().getCategory());
        return fragment;
    }

    @Override
    public int getCount() {
        return story.getFields().getCards().size();
    }

    /**
     * While the cards are rebuilt after the comment card was removed, every page is made anew.
     */
    @Override
    public int getItemPosition(Object object) {
        return shouldRemove ? POSITION_NONE : POSITION_UNCHANGED;
    }

    /**
     * Builds all pages again, e.g. after the comment card was taken out of the story.
     */
    public void removeCards() {
        // The flag is true only while notifyDataSetChanged runs, because that is when the pager
        // asks getItemPosition for every page. Resetting it afterwards lets later changes keep
        // their pages.
        shouldRemove = true;
        notifyDataSetChanged();
        shouldRemove = false;
    }

    /**
     * True only while removeCards is running.
     */
    public boolean isShouldRemove() {
        return shouldRemove;
    }
}
