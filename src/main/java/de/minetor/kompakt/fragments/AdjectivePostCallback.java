/*
 * Handles the answer to posting the reader's adjective, and both outcomes first hide the progress
 * switcher. On success it stores the adjective for the story, posts a StoryIdEvent and, when
 * hosted by MainActivity, removes the comment card from the current story; on failure it shows the
 * error notice only if the fragment is still attached.
 */
package de.minetor.kompakt.fragments;

import android.view.View;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.internal.events.StoryIdEvent;
import de.minetor.kompakt.internal.utils.AdjectiveStore;
import de.minetor.kompakt.retresco.RetrescoCallback;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Records the posted adjective and lets the comment card give way to the comment result card; a
 * failed post shows the Retresco error notice.
 */
final class AdjectivePostCallback implements RetrescoCallback {
	final CommentCardFragment fragment;

	AdjectivePostCallback(CommentCardFragment fragment) {
		this.fragment = fragment;
	}

	private void hideProgress() {
		// Resets the switcher to its first child so it starts there when shown again.
		fragment.progressSwitcher.setDisplayedChild(0);
		fragment.progressSwitcher.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(RetrescoClassification adjective) {
		hideProgress();
		AdjectiveStore.getInstance().setChosenAdjective(fragment.storyId, adjective);
		EventBus.getDefault().post(new StoryIdEvent(fragment.storyId));
		MainActivity activity = fragment.getMainActivity();
		if (activity != null) {
			activity.removeCommentCardFromCurrentStory();
		}
	}

	@Override
	public void onError(VolleyError error) {
		hideProgress();
		if (fragment.isAdded()) {
			CommentCardFragment.showRetrescoError(fragment);
		}
	}
}
