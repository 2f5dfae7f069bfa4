package de.minetor.kompakt.fragments;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.events.StoryIndexEvent;
import de.minetor.kompakt.internal.views.AdjectiveTextView;
import de.minetor.kompakt.internal.views.KompaktTextView;
import de.minetor.kompakt.internal.views.NetworkImageView;
import de.minetor.kompakt.retresco.RetrescoService;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Main story card with a picture, title and category, and optionally the story's most popular
 * adjective shown under the title.
 */
public class MainCardFragment extends CardFragment {

	private NetworkImageView pictureView;
	private RelativeLayout containerLayout;
	private RelativeLayout adjectiveContainer;
	private AdjectiveTextView adjectiveNameView;

	/**
	 * Moves the title container above belowId, or pins it to the parent bottom when alignBottom is
	 * true; passing 0 as belowId clears the ABOVE rule.
	 */
	private void positionContainer(int belowId, boolean alignBottom, int marginBottom) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, belowId);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, alignBottom ? RelativeLayout.TRUE : 0);
		ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
		containerParams.setMargins(containerParams.leftMargin, containerParams.topMargin, containerParams.rightMargin, marginBottom);
	}

	/**
	 * Show or hide the adjective at the bottom of the main card.
	 * The initial appearance can be animated or just be shown directly with no movement.
	 *
	 * @param adjective
	 * 		the adjective to show or null to hide
	 * @param animate
	 * 		true to animate it
	 */
	final void showAdjective(RetrescoClassification adjective, boolean animate) {
		if (adjective != null) {
			// Only a hidden container is filled, so a second call with a new adjective does not
			// replace the one already shown.
			if (adjectiveContainer.getVisibility() == View.INVISIBLE) {
				adjectiveNameView.setText(adjective.getTerm().toUpperCase());
				adjectiveNameView.setType(adjective.getTonalityType());
				adjectiveContainer.setVisibility(View.VISIBLE);

				if (animate) {
					// Animate the container with a sliding in movement.
					adjectiveContainer.setAlpha(0f);
					// Slides the title container up by the adjective container's height, so it
					// must already be laid out for a non-zero height.
					ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(containerLayout, "translationY", -adjectiveContainer.getHeight());
					containerAnimator.setDuration(800);
					containerAnimator.setStartDelay(500);
					containerAnimator.start();
					ObjectAnimator adjectiveAnimator = ObjectAnimator.ofFloat(adjectiveContainer, "alpha", 0f, 1f);
					adjectiveAnimator.setDuration(800);
					// The fade starts 1500 ms in, after the 500 ms delay and most of the 800 ms
					// slide have passed, so the adjective appears once space is made.
					adjectiveAnimator.setStartDelay(1500);
					adjectiveAnimator.setInterpolator(new DecelerateInterpolator());
					adjectiveAnimator.start();
				} else {
					// Without animation the layout rule places the title above the adjective
					// directly.
					positionContainer(R.id.main_card_adjective_container, false, 0);
				}
			}
		} else {
			// Repopulate container with no adjective.
			if (adjectiveContainer.getVisibility() == View.VISIBLE) {
				adjectiveContainer.setVisibility(View.INVISIBLE);
				// Restores the bottom-pinned position with the standard title margin when the
				// adjective is hidden.
				positionContainer(0, true, getResources().getDimensionPixelSize(R.dimen.main_card_title_margin_bottom));
			}
		}
	}

	/**
	 * Load either the colored or grayscale image for this card's picture url.
	 *
	 * @param grayScale
	 * 		true to show grayscale image
	 */
	final void loadPicture(boolean grayScale) {
		Asset picture = card.getFields().getPicture();
		// Returns quietly when there is no picture or the layout has not been populated yet.
		if (picture == null || pictureView == null || imageLoader == null) {
			return;
		}
		String image = picture.getUrl();

		if (getMainActivity().isImageCached(storyIndex)) {
			if (grayScale) {
				BitmapDrawable bitmapDrawable = getMainActivity().getImageCached(storyIndex);
				// In grayscale the bitmap is set rather than the drawable so the view can apply
				// its grayscale handling.
				pictureView.setGrayScale(grayScale);
				pictureView.setImageBitmap(bitmapDrawable.getBitmap());
				pictureView.setUrl(image, imageLoader);
			} else {
				pictureView.setImageDrawable(getMainActivity().getImageCached(storyIndex));
				pictureView.setUrl(image, imageLoader);
			}
		} else {
			pictureView.setGrayScale(grayScale);
			pictureView.setImageUrl(image, imageLoader);
		}
	}

	@Override
	protected boolean canViewBeReused() {
		return false;
	}

	@Override
	protected int getCardLayoutId() {
		return R.layout.card_main_fragment;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEvent(StoryIndexEvent event) {
		// The runnable is posted via the picture view so it runs on the UI thread after pending
		// layout.
		if (event.getStoryIndex() == storyIndex && pictureView != null) {
			// Post the Runnable to the UI thread via the picture view.
			pictureView.post(new ShowAdjectiveRunnable(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Turn the picture gray once the story has been read.
		Story story = getKompaktApplication().getAppCard().getStories().get(storyIndex);
		if (story != null && pictureView != null && story.isRead() && !pictureView.isGrayScale()) {
			loadPicture(true);
		}
	}

	@Override
	public void populateCardLayout(View rootView) {
		super.populateCardLayout(rootView);
		KompaktTextView categoryView = (KompaktTextView) rootView.findViewById(R.id.main_card_category);
		KompaktTextView titleView = (KompaktTextView) rootView.findViewById(R.id.main_card_title);
		pictureView = (NetworkImageView) rootView.findViewById(R.id.main_card_picture);
		containerLayout = (RelativeLayout) rootView.findViewById(R.id.main_card_container);
		adjectiveContainer = (RelativeLayout) rootView.findViewById(R.id.main_card_adjective_container);
		adjectiveNameView = (AdjectiveTextView) rootView.findViewById(R.id.main_card_adjective_name);

		Story story = getKompaktApplication().getAppCard().getStories().get(storyIndex);
		// Unlike onResume, this assumes the story at storyIndex is non-null.
		boolean isStoryRead = story.isRead();
		loadPicture(isStoryRead);

		categoryView.setText(category);
		titleView.setText(card.getFields().getTitle());

		if (showAdjectives) {
			final RetrescoService retresco = getKompaktApplication().getRetresco();
			// Initially show any cached adjective, then refresh again with updated dynamic popular adjective.
			showAdjective(retresco.getMostPopularAdjective(storyId), false);
			retresco.getListOfAdjectives(storyId, new PopularAdjectiveCallback(this, retresco));
		} else if (adjectiveContainer.getVisibility() == View.VISIBLE) {
			adjectiveContainer.setVisibility(View.INVISIBLE);
			positionContainer(0, true, getResources().getDimensionPixelSize(R.dimen.main_card_title_margin_bottom));
		}
	}

	/**
	 * Recycles the picture view to free memory.
	 */
	@Override
	protected void recycleResources() {
		recycleImageView(pictureView);
	}
}
