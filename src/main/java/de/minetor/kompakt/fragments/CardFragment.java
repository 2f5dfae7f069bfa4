package de.minetor.kompakt.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.images.ImageLoader;
import de.minetor.kompakt.internal.views.NetworkImageView;

import java.lang.reflect.Method;

/**
 * Base of the card fragments: holds the card and its place in the story, inflates and populates
 * the card's layout and registers the subclasses that have onEvent methods with the EventBus.
 */
public abstract class CardFragment extends Fragment {

	protected Card card;
	/**
	 * Index of the story in the app card; -1 in the ad pager, -2 in the intro pager.
	 */
	protected int storyIndex;
	/**
	 * Position of the card in its story.
	 */
	protected int pageIndex;
	protected String storyId;
	protected String category;
	/**
	 * True when the story collects adjectives, that is when it has a comment result card.
	 */
	protected boolean showAdjectives;
	protected ImageLoader imageLoader;
	/**
	 * Label at the bottom of the card, null when the layout has none.
	 */
	protected TextView bottomNavigationLabel;
	private View rootView;

	/**
	 * The values go into the arguments so that onCreate can read them back after the fragment is
	 * recreated. The card must therefore be Serializable.
	 */
	public void setCardArguments(Card card, int storyIndex, int pageIndex, String storyId, String category) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("card", card);
		arguments.putInt("storyIndex", storyIndex);
		arguments.putInt("pageIndex", pageIndex);
		arguments.putString("storyId", storyId);
		arguments.putString("category", category);
		setArguments(arguments);
	}

	public KompaktApplication getKompaktApplication() {
		return (KompaktApplication) getActivity().getApplication();
	}

	/**
	 * @return the hosting MainActivity, or null when the card is hosted elsewhere
	 */
	public MainActivity getMainActivity() {
		return getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
	}

	protected abstract int getCardLayoutId();

	/**
	 * @return false when the view must be inflated and populated again each time it is created
	 */
	protected boolean canViewBeReused() {
		return true;
	}

	/**
	 * @return black for the dark theme, white otherwise
	 */
	protected int getBackgroundColor() {
		return card.getTheme() == 1 ? Color.BLACK : Color.WHITE;
	}

	/**
	 * Binds the views of the card; subclasses fill in their content.
	 */
	public void populateCardLayout(View rootView) {
		bottomNavigationLabel = (TextView) rootView.findViewById(R.id.card_bottom_navigation_label);
		// When the card has no arrow label, the label keeps the layout's own text.
		if (bottomNavigationLabel != null && card.getFields().getArrowLabel() != null) {
			bottomNavigationLabel.setText(card.getFields().getArrowLabel());
		}
	}

	/**
	 * Frees the memory held by the card's views once its view is destroyed.
	 */
	protected void recycleResources() {
	}

	protected void recycleImageView(NetworkImageView imageView) {
		if (imageView != null) {
			imageView.setImageDrawable(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		card = (Card) arguments.getSerializable("card");
		storyIndex = arguments.getInt("storyIndex");
		pageIndex = arguments.getInt("pageIndex");
		storyId = arguments.getString("storyId");
		category = arguments.getString("category");
		imageLoader = getKompaktApplication().getImageLoader();
		// The story is looked up by id in the app card. An unknown id gives null, and
		// showAdjectives is then false.
		Story story = getKompaktApplication().getAppCard().getSingleStoryById(storyId);
		showAdjectives = story != null && story.getCommentResultCard() != null;
		// getMethods lists public methods, inherited ones included. One onEvent method is enough
		// to register, and classes without one stay unregistered, since EventBus rejects a
		// subscriber that has none.
		for (Method method : getClass().getMethods()) {
			if (method.getName().equals("onEvent")) {
				EventBus.getDefault().register(this);
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reusable view is kept across view destruction. It is returned without being populated
		// again, so what recycleResources freed stays freed unless a subclass reloads it. A kept
		// view may still sit in its old parent and must be detached, since a view can have only
		// one parent.
		if (rootView == null || !canViewBeReused()) {
			rootView = inflater.inflate(getCardLayoutId(), container, false);
			rootView.setBackgroundColor(getBackgroundColor());
			populateCardLayout(rootView);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		recycleResources();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Checked because only subclasses with an onEvent method were registered in onCreate.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
