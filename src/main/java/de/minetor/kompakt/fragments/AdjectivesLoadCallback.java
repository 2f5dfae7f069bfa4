package de.minetor.kompakt.fragments;

import android.view.View;

import com.android.volley.VolleyError;

import de.minetor.kompakt.retresco.RetrescoCallback;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Rewrites the comment result text once the story's adjectives are loaded.
 */
final class AdjectivesLoadCallback implements RetrescoCallback {
	final CommentResultCardFragment fragment;
	final View rootView;

	AdjectivesLoadCallback(CommentResultCardFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onSuccess(RetrescoClassification adjective) {
		// The load can finish after the fragment has left its activity, so only an added fragment
		// rewrites its text. The loaded adjective itself is not used.
		if (fragment.isAdded()) {
			fragment.populateResultText(rootView);
		}
	}

	@Override
	public void onError(VolleyError error) {
		// The text keeps what was known before.
	}
}
