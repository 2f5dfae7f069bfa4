/*
 * Feeds the home screen RecyclerView from a story list and an optional ad placement.
 * getItemViewType decides each row's kind from its position, onCreateViewHolder picks the view for
 * that kind, and onBindViewHolder fills story rows and starts the ad load.
 */
package de.minetor.kompakt.internal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

import com.smartadserver.android.library.SASBannerView;

import de.minetor.kompakt.AdSettings;
import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.contentful.model.AdPlacement;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.CardType;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.views.NetworkImageView;

import java.util.List;

/**
 * The home screen list: row 0 is the highlighted story (the highlight view of the activity's
 * layout, moved into the list), then one row per story, read ones in grey, then the home ad.
 */
public class HomeScreenAdapter extends RecyclerView.Adapter<HomeScreenHolder> {

    static final int TYPE_HIGHLIGHT = 0;
    static final int TYPE_STORY = 1;
    static final int TYPE_AD = 2;
    final MainActivity activity;
    private final List<Story> stories;
    private final AdPlacement homeAd;
    /**
     * Found in the activity's layout when the adapter is built, so the activity's content view
     * must already be set; it is one view, not inflated per row.
     */
    private final View highlight;

    public HomeScreenAdapter(MainActivity activity, List<Story> stories, AdPlacement homeAd) {
        this.activity = activity;
        this.stories = stories;
        this.homeAd = homeAd;
        highlight = activity.findViewById(R.id.homescreen_highlight);
    }

    /**
     * @return the index of the story in the list without the highlight row, or -1
     */
    public int indexOfStory(Story story) {
        // This is a list index, not a row: the story's row is this value plus one.
        return stories.indexOf(story);
    }

    @Override
    public int getItemCount() {
        // Example: 3 stories with an ad give 5 rows (0 highlight, 1 to 3 stories, 4 ad); without
        // an ad, 4 rows.
        return stories.size() + (homeAd != null ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position above the story count is the ad row, which exists only when homeAd is set.
        return position == 0 ? TYPE_HIGHLIGHT : position > stories.size() ? TYPE_AD : TYPE_STORY;
    }

    @Override
    public HomeScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = highlight;
        if (viewType == TYPE_HIGHLIGHT) {
            // A view can have only one parent, so the highlight is detached from its current one
            // before the RecyclerView takes it.
            if (highlight.getParent() != null) {
                ((ViewGroup) highlight.getParent()).removeView(highlight);
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    viewType == TYPE_AD ? R.layout.homescreen_ad : R.layout.homescreen_item, parent, false);
        }
        return new HomeScreenHolder(this, view);
    }

    @Override
    public void onBindViewHolder(HomeScreenHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_AD) {
            ((SASBannerView) holder.itemView).loadAd(AdSettings.siteId, homeAd.getFields().getPageId(),
                    homeAd.getFields().getFormatId(), true, "home", holder, 2000);
        } else if (type == TYPE_STORY) {
            // Row 1 shows story 0, because row 0 is the highlight.
            Story story = stories.get(position - 1);
            holder.story = story;
            Card mainCard = story.getFields().getCards().get(0);
            NetworkImageView picture = (NetworkImageView) holder.itemView.findViewById(R.id.homescreen_item_picture);
            picture.setGrayScale(story.isRead());
            // The picture is loaded only when the first card is a main card with a picture.
            if (mainCard.getCardType() == CardType.MAIN_CARD && mainCard.getFields().getPicture() != null) {
                picture.setImageUrl(mainCard.getFields().getPicture().getUrl(), activity.getKompaktApplication().getImageLoader());
            }
            ((TextView) holder.itemView.findViewById(R.id.homescreen_item_category)).setText(story.getFields().getCategory());
            ((TextView) holder.itemView.findViewById(R.id.homescreen_item_title)).setText(mainCard.getFields().getTitle());
        }
    }

    /**
     * @return the story shown in the given row, or null for the highlight and ad rows
     */
    public Story getStory(int position) {
        // Same offset as onBindViewHolder: row n holds story n - 1.
        return position > 0 && position <= stories.size() ? stories.get(position - 1) : null;
    }
}
