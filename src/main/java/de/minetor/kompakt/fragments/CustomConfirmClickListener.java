package de.minetor.kompakt.fragments;

import android.view.View;

/**
 * Posts the adjective the reader typed; an empty one is not posted.
 */
final class CustomConfirmClickListener implements View.OnClickListener {
	final CommentCardFragment fragment;

	CustomConfirmClickListener(CommentCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String adjective = fragment.editText.getText().toString().trim();
		// The trimmed text is checked before isClickAllowed, and it is what the card shows before
		// submitting.
		if (!adjective.isEmpty() && fragment.isClickAllowed()) {
			fragment.adjectiveView.setText(adjective);
			CommentCardFragment.submitAdjective(fragment);
		}
	}
}
