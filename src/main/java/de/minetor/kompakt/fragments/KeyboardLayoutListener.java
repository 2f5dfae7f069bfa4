package de.minetor.kompakt.fragments;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Shrinks the comment card to the space above the soft keyboard while it is open.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CommentCardFragment fragment;
	final View root;
	private int height = ViewGroup.LayoutParams.MATCH_PARENT;

	KeyboardLayoutListener(CommentCardFragment fragment, View root) {
		this.fragment = fragment;
		this.root = root;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		// A keyboard takes more than a quarter of the window.
		int windowHeight = root.getRootView().getHeight();
		// Example: with a 2000 px window and a visible bottom of 1200, 800 px are hidden. That is
		// more than 500, so the keyboard counts as shown and the card gets the visible height.
		boolean keyboardShown = windowHeight - visible.bottom > windowHeight / 4;
		int newHeight = keyboardShown ? visible.height() : ViewGroup.LayoutParams.MATCH_PARENT;
		// This runs on every global layout pass, so only changes are passed on. Since height
		// starts at MATCH_PARENT, nothing is sent until the keyboard first shows.
		if (newHeight != height) {
			height = newHeight;
			CommentCardFragment.setCardHeight(fragment, height);
		}
	}
}
