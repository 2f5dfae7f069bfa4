/*
 * Handles a pick from the comment card's adjective list by showing it in the card's adjective view
 * and submitting it, only while the fragment allows a click.
 */
package de.minetor.kompakt.fragments;

import de.minetor.kompakt.internal.views.AdjectiveContainer;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Posts the adjective the reader picks from the comment card's list.
 */
final class AdjectiveSelectListener implements AdjectiveContainer.OnAdjectiveSelectListener {
	final CommentCardFragment fragment;

	AdjectiveSelectListener(CommentCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdjectiveSelected(RetrescoClassification adjective) {
		if (fragment.isClickAllowed()) {
			fragment.adjectiveView.setAdjective(adjective);
			CommentCardFragment.submitAdjective(fragment);
		}
	}
}
