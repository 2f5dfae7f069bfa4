/*
 * Asks the reader to describe a story's comment with an adjective, chosen either from a container
 * filled with Retresco's cached adjectives or the card's defaults, or typed as a custom word of at
 * most 14 uppercase characters. The listener classes receive this fragment and drive it through
 * the package-level fields and static helpers, such as submitAdjective, setCardHeight and
 * showRetrescoError. A global layout listener on the window's root view is added in
 * populateCardLayout and removed again in onDestroyView. isClickAllowed gives the listeners a
 * shared 200 ms debounce.
 */
package de.minetor.kompakt.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.internal.utils.NotificationBar;
import de.minetor.kompakt.internal.utils.ViewUtils;
import de.minetor.kompakt.internal.views.AdjectiveContainer;
import de.minetor.kompakt.internal.views.AdjectiveTextView;
import de.minetor.kompakt.internal.views.NetworkImageView;
import de.minetor.kompakt.retresco.RetrescoService;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

import java.util.List;

public class CommentCardFragment extends CardFragment {
	/**
	 * Time of the last accepted click, used for debouncing.
	 */
	private long lastClickTime;
	/**
	 * Fetched from the activity in onCreate, so the activity must be attached by then.
	 */
	InputMethodManager inputMethodManager;
	/**
	 * Custom adjective input; submitAdjective also uses it to hide the soft keyboard.
	 */
	EditText editText;
	/**
	 * Whatever text this view shows is what submitAdjective posts to Retresco.
	 */
	AdjectiveTextView adjectiveView;
	/**
	 * submitAdjective shows its child 1 and makes it visible when a post starts.
	 */
	ViewSwitcher progressSwitcher;
	final Object lock = new Object();
	int index;
	/**
	 * Sits on the window's view tree, which outlives the card's view, so it is removed with the view.
	 */
	private KeyboardLayoutListener keyboardLayoutListener;

	/**
	 * Apply the given height to the card's root view.
	 */
	static void setCardHeight(CommentCardFragment fragment, int height) {
		// Does nothing when the fragment has no view, for example before creation or after
		// destruction.
		View view = fragment.getView();
		if (view != null) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = height;
			// Setting the params back, not just mutating them, makes the view lay itself out with
			// the new height.
			view.setLayoutParams(layoutParams);
		}
	}

	/**
	 * If a card has cached adjectives, use them otherwise use the default adjectives from the card fields.
	 */
	private void addAdjectives(AdjectiveContainer container) {
		// Check for adjectives in Retresco service.
		List<RetrescoClassification> adjectivesCached = getKompaktApplication().getRetresco().getAdjectives(storyId);
		// Only null falls back to the defaults; an empty cached list adds no adjectives at all,
		// unlike populateAdjectiveView, which also falls back on an empty list.
		if (adjectivesCached != null) {
			// Use cached adjectives.
			for (RetrescoClassification adjective : adjectivesCached) {
				container.addAdjective(adjective);
			}
		} else {
			// Use default adjectives.
			for (String adjectiveName : card.getFields().getAdjectives()) {
				container.addStringAdjective(adjectiveName);
			}
		}
	}

	/**
	 * If the card has any adjectives, choose the first one and bind it.
	 */
	private void populateAdjectiveView(AdjectiveTextView adjectiveView) {
		RetrescoService retresco = getKompaktApplication().getRetresco();
		List<RetrescoClassification> adjectives = retresco.getAdjectives(storyId);
		// The first cached adjective wins; if none exists, the first default is used; if neither
		// exists, the view keeps its current text but is still made visible.
		if (adjectives != null && !adjectives.isEmpty()) {
			RetrescoClassification adjective = adjectives.get(0);
			adjectiveView.setAdjective(adjective);
		} else {
			List<String> defaultAdjectives = card.getFields().getAdjectives();
			if (defaultAdjectives != null && !defaultAdjectives.isEmpty()) {
				adjectiveView.setText(defaultAdjectives.get(0));
			}
		}
		adjectiveView.setVisibility(View.VISIBLE);
	}

	/**
	 * @return true if the click is allowed by debouncing calls.
	 */
	final synchronized boolean isClickAllowed() {
		long now = System.currentTimeMillis();
		// Strictly greater than 200 ms: with an accepted click at 1000, clicks at 1150 and 1200
		// are rejected without moving lastClickTime, while one at 1201 is accepted. The method is
		// synchronized so concurrent callers read and update lastClickTime consistently.
		if (now - lastClickTime > 200) {
			lastClickTime = now;
			return true;
		}
		return false;
	}

	/**
	 * Show the progress, hide the keyboard and post the displayed adjective to Retresco.
	 */
	static void submitAdjective(CommentCardFragment fragment) {
		// The progress switcher is shown before the request starts; AdjectivePostCallback gets the
		// fragment to react when the post finishes.
		fragment.progressSwitcher.setDisplayedChild(1);
		fragment.progressSwitcher.setVisibility(View.VISIBLE);
		// The adjective is read when the post is submitted, so it is whatever adjectiveView
		// displays at that moment.
		String adjective = fragment.adjectiveView.getText().toString();
		ViewUtils.hideSoftKeyboard(fragment.getActivity(), fragment.editText);
		fragment.getKompaktApplication().getRetresco()
				.postAdjective(fragment.storyId, adjective, fragment.card.getFields().getComment(), new AdjectivePostCallback(fragment));
	}

	/**
	 * Show an error notification for a failed Retresco request.
	 */
	static void showRetrescoError(CommentCardFragment fragment) {
		NotificationBar.create().withBackgroundColor(R.color.notification_bar_alert)
				.withText(fragment.getString(R.string.comment_card_retresco_error_message)).build()
				.show(fragment.getActivity());
	}

	@Override
	protected boolean canViewBeReused() {
		return false;
	}

	@Override
	protected int getCardLayoutId() {
		return R.layout.card_comment_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onDestroyView() {
		getView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
		super.onDestroyView();
	}

	@Override
	public void populateCardLayout(View rootView) {
		super.populateCardLayout(rootView);

		// init views
		final View confirmCustomComment = rootView.findViewById(R.id.comment_card_confirm_custom);
		TextView titleView = (TextView) rootView.findViewById(R.id.comment_card_title);
		adjectiveView = (AdjectiveTextView) rootView.findViewById(R.id.comment_card_adjective);
		final ViewSwitcher switcher = (ViewSwitcher) rootView.findViewById(R.id.comment_card_switcher);
		progressSwitcher = (ViewSwitcher) rootView.findViewById(R.id.comment_card_progress_switcher);
		// custom comment input
		editText = (EditText) rootView.findViewById(R.id.comment_card_custom);
		// AllCaps runs before the length limit, so "abc" is stored as "ABC", and pasting 20
		// characters keeps only the first 14.
		editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(14)});
		editText.addTextChangedListener(new CommentTextWatcher(this));
		// getRootView returns the top of the window's view hierarchy, so the listener sees layout
		// passes of the whole window, not just this card.
		final View root = rootView.getRootView();

		// Kept in a field so onDestroyView can remove this exact instance.
		keyboardLayoutListener = new KeyboardLayoutListener(this, root);
		root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

		// set up adjective container and populate with adjectives
		AdjectiveContainer container = (AdjectiveContainer) rootView.findViewById(R.id.comment_card_adjective_container);
		container.setAdjectiveListener(new AdjectiveSelectListener(this));
		// The selection listener is attached before the adjectives are added, so every added
		// adjective belongs to a container that already reports selections.
		addAdjectives(container);

		// set listeners
		rootView.findViewById(R.id.comment_card_confirm).setOnClickListener(new ConfirmClickListener(this));
		rootView.findViewById(R.id.comment_card_disagree).setOnClickListener(new DisagreeClickListener(this, switcher));
		rootView.findViewById(R.id.comment_card_back).setOnClickListener(new BackClickListener(this, switcher));
		confirmCustomComment.setOnClickListener(new CustomConfirmClickListener(this));

		titleView.setText(card.getFields().getComment());
		populateAdjectiveView(adjectiveView);
		if (bottomNavigationLabel != null) {
			bottomNavigationLabel.setTextColor(Color.GRAY);
			bottomNavigationLabel.setText(R.string.comment_card_bottom_navigation_label);
		}

		Asset picture = card.getFields().getPicture();
		if (picture != null) {
			String image = picture.getUrl();
			NetworkImageView imageView = (NetworkImageView) rootView.findViewById(R.id.comment_card_picture);

			MainActivity mainActivity = getMainActivity();
			// A cached drawable for this story index is shown straight away when the activity is
			// still alive; otherwise the image is loaded from its url through imageLoader.
			if (mainActivity != null && !mainActivity.isFinishing() && mainActivity.isImageCached(storyIndex)) {
				imageView.setImageDrawable(getMainActivity().getImageCached(storyIndex));
				imageView.setUrl(image, imageLoader);
			} else {
				imageView.setImageUrl(image, imageLoader);
			}
		}
	}
}
