package de.minetor.kompakt.fragments;

import com.android.volley.VolleyError;

import de.minetor.kompakt.retresco.RetrescoCallback;
import de.minetor.kompakt.retresco.RetrescoService;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Shows the story's most popular adjective on the main card once the adjectives are loaded.
 */
final class PopularAdjectiveCallback implements RetrescoCallback {
	final MainCardFragment fragment;
	final RetrescoService retresco;

	PopularAdjectiveCallback(MainCardFragment fragment, RetrescoService retresco) {
		this.fragment = fragment;
		this.retresco = retresco;
	}

	@Override
	public void onSuccess(RetrescoClassification adjective) {
		// The load can end after the fragment was removed. The adjective is read from the service
		// again rather than taken from the argument, and false is passed where
		// ShowAdjectiveRunnable passes true.
		if (fragment.isAdded()) {
			fragment.showAdjective(retresco.getMostPopularAdjective(fragment.storyId), false);
		}
	}

	@Override
	public void onError(VolleyError error) {
		// The card keeps the adjective known before.
	}
}
