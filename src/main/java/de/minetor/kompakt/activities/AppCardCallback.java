/*
 * Receives the outcome of one content fetch for MainActivity. Every outcome first clears the
 * activity's pending request reference. Success and error also hide the loading indicator. Error
 * records in noConnection whether the device was offline, which NetworkHandlerCallback reads to
 * fetch again once the network returns.
 */
package de.minetor.kompakt.activities;

import com.android.volley.VolleyError;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.contentful.ContentfulStore;
import de.minetor.kompakt.contentful.fetch.AppCardFetchCallback;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.comments.CommentCleaner;
import de.minetor.kompakt.internal.utils.NoticeBuilder;

import java.util.ArrayList;

/**
 * Shows refreshed content, keeping the story and card the reader is on; a failed refresh shows
 * the offline or the error notice.
 */
final class AppCardCallback implements AppCardFetchCallback {
    final MainActivity activity;
    final ContentfulStore store;

    AppCardCallback(MainActivity activity, ContentfulStore store) {
        this.activity = activity;
        this.store = store;
    }

    /**
     * @param appCard the new content, or null when nothing changed
     */
    @Override
    public void onSuccess(AppCard appCard) {
        // Cleared before anything else so that a later refresh can start a new request even if
        // applying the content fails.
        MainActivity.clearAppCardRequest(activity);
        activity.hideLoading();
        AppCard cleaned = CommentCleaner.cleanCommentedStories(appCard);
        // A null result only clears the request and hides loading, so the screen keeps its current
        // content.
        if (cleaned != null) {
            // The reader's position is captured before the new content is applied. It is null
            // while no story pager exists yet.
            ViewCardState state = activity.storyPager != null ? activity.getCurrentViewCard() : null;
            // Flattens the cards of all stories in story order. For example, stories with 3 and 2
            // cards give a list of 5.
            ArrayList<Card> newCards = new ArrayList<>();
            for (Story story : cleaned.getStories()) {
                newCards.addAll(story.getFields().getCards());
            }
            MainActivity.applyRefreshedAppCard(activity, cleaned, newCards, store, state);
            MainActivity.postStoryPagerRefresh(activity);
        }
    }

    @Override
    public void onError(VolleyError error) {
        MainActivity.clearAppCardRequest(activity);
        activity.hideLoading();
        boolean connected = MainActivity.getNetworkListener(activity).isConnected();
        // Set to true only when offline. NetworkHandlerCallback refetches when this is true and
        // the network is back.
        activity.noConnection = !connected;
        NoticeBuilder.create()
                .withBackgroundColor(R.color.notification_bar_alert)
                .withText(activity.getString(connected ? R.string.refresh_error : R.string.no_internet_connection))
                .build()
                .show(activity);
    }

    @Override
    public void onCancelled() {
        // Loading is not hidden here, unlike success and error.
        MainActivity.clearAppCardRequest(activity);
    }
}
