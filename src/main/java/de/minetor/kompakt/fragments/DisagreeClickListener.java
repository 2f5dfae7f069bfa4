package de.minetor.kompakt.fragments;

import android.view.View;
import android.widget.ViewSwitcher;

/**
 * Shows the comment card's list of other adjectives and the field for an own one.
 */
final class DisagreeClickListener implements View.OnClickListener {
	final CommentCardFragment fragment;
	final ViewSwitcher switcher;

	DisagreeClickListener(CommentCardFragment fragment, ViewSwitcher switcher) {
		this.fragment = fragment;
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		// Child 1 holds the other adjectives and the own-adjective field; BackClickListener
		// returns to child 0.
		switcher.setDisplayedChild(1);
	}
}
