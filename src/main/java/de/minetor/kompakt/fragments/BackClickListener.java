package de.minetor.kompakt.fragments;

import android.view.View;
import android.widget.ViewSwitcher;

/**
 * Leaves the comment card's list of other adjectives and returns to the suggested one.
 */
final class BackClickListener implements View.OnClickListener {
	final CommentCardFragment fragment;
	final ViewSwitcher switcher;

	BackClickListener(CommentCardFragment fragment, ViewSwitcher switcher) {
		this.fragment = fragment;
		this.switcher = switcher;
	}

	@Override
	public void onClick(View v) {
		// Closes the keyboard of the own-adjective field before switching back to child 0, the
		// suggested adjective.
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.editText.getWindowToken(), 0);
		switcher.setDisplayedChild(0);
	}
}
