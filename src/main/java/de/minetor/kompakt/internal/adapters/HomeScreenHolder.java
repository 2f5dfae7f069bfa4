package de.minetor.kompakt.internal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ch.handelszeitung.kompakt.R;

import com.smartadserver.android.library.SASBannerView;

import de.minetor.kompakt.contentful.model.Story;

/**
 * A row of the home screen list; a tap opens its story (the highlighted one for the highlight
 * row). Also receives the home ad's load result, which needs no action.
 */
final class HomeScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SASBannerView.AdResponseHandler {

    final HomeScreenAdapter adapter;
    Story story;

    HomeScreenHolder(HomeScreenAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Story rows carry their story. The highlight row has none and is recognised by its view
        // id. The index passed on is in the app card's stories, not in this adapter's list.
        if (story != null) {
            adapter.activity.onHomeScreenItemClick(adapter.activity.getKompaktApplication().getAppCard().getStories().indexOf(story));
        } else if (v.getId() == R.id.homescreen_highlight) {
            adapter.activity.onHomeScreenHighlightedClick();
        }
    }

    @Override
    public void adLoadingCompleted() {
    }

    @Override
    public void adLoadingFailed(Exception e) {
    }
}
