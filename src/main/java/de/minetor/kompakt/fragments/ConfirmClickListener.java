/*
 * Submits the comment card's adjective on tap; when the fragment disallows clicks, the tap is
 * ignored.
 */
package de.minetor.kompakt.fragments;

import android.view.View;

/**
 * Posts the adjective the comment card suggests.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final CommentCardFragment fragment;

	ConfirmClickListener(CommentCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isClickAllowed()) {
			CommentCardFragment.submitAdjective(fragment);
		}
	}
}
