/*
 * Keeps the custom-confirm button enabled only while the comment field holds non-blank text.
 */
package de.minetor.kompakt.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import ch.handelszeitung.kompakt.R;

/**
 * Enables the comment card's button for an own adjective only while one is typed.
 */
final class CommentTextWatcher implements TextWatcher {
	final CommentCardFragment fragment;

	CommentTextWatcher(CommentCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// There is no view before creation or after destruction; trim keeps whitespace-only input
		// such as "  " at length 0, so the button stays disabled.
		if (fragment.getView() != null) {
			fragment.getView().findViewById(R.id.comment_card_confirm_custom).setEnabled(s.toString().trim().length() > 0);
		}
	}
}
