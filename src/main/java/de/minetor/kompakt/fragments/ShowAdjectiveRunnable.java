package de.minetor.kompakt.fragments;

/**
 * Slides in the story's most popular adjective when the main card's story comes into view.
 */
final class ShowAdjectiveRunnable implements Runnable {
	final MainCardFragment fragment;

	ShowAdjectiveRunnable(MainCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Only stories that collect adjectives show one, and nothing happens if the fragment is no
		// longer added when this runs.
		if (fragment.showAdjectives && fragment.isAdded()) {
			fragment.showAdjective(fragment.getKompaktApplication().getRetresco().getMostPopularAdjective(fragment.storyId), true);
		}
	}
}
