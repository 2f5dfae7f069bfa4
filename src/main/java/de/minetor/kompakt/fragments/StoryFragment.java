package de.minetor.kompakt.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.handelszeitung.kompakt.R;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.activities.ViewCardState;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.adapters.StoryCardAdapter;
import de.minetor.kompakt.internal.events.CurrentCardEvent;
import de.minetor.kompakt.internal.events.IntroScrollEvent;
import de.minetor.kompakt.internal.events.PageEvent;
import de.minetor.kompakt.internal.events.ToolbarEvent;
import de.minetor.kompakt.internal.views.VerticalViewPager;

/**
 * A page of the story pager: the cards of one story, one above the other in the cards pager.
 * Tells the page indicator about each card change of the shown story, and follows the card that
 * the indicator is told for it.
 */
public class StoryFragment extends Fragment implements CommentRemovable, ViewPager.OnPageChangeListener {

	private int storyIndex;
	private Story story;
	private VerticalViewPager cardsPager;
	private StoryCardAdapter adapter;

	/**
	 * @param cardIndex
	 * 		the card to show first
	 */
	public static StoryFragment newInstance(int storyIndex, int cardIndex) {
		StoryFragment fragment = new StoryFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("storyIndex", storyIndex);
		arguments.putInt("cardIndex", cardIndex);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.story_fragment, container, false);
		storyIndex = getArguments().getInt("storyIndex");
		// storyIndex must be a valid index into the app card's stories; get throws otherwise.
		story = ((KompaktApplication) getActivity().getApplication()).getAppCard().getStories().get(storyIndex);
		adapter = new StoryCardAdapter(getActivity(), getChildFragmentManager(), story, storyIndex);
		cardsPager = (VerticalViewPager) view.findViewById(R.id.cards_pager);
		cardsPager.setAdapter(adapter);
		// Set before the listener is attached, so the initial position posts no page events.
		cardsPager.setCurrentItem(getArguments().getInt("cardIndex"), false);
		cardsPager.setOnPageChangeListener(this);
		// Registered once per view, which matches the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public boolean removeCommentCard() {
		if (!story.removeCommentCard()) {
			return false;
		}
		// The adapter rebuilds its cards once the story has dropped its comment card. The current
		// position is then announced again, because the page count and theme can differ.
		adapter.removeCards();
		onPageSelected(cardsPager.getCurrentItem());
		return true;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEvent(IntroScrollEvent event) {
		// Only the story that the intro scroll targets moves.
		if (event.getStory() == storyIndex) {
			cardsPager.setCurrentItem(event.getPositionToSet(), event.isSmooth());
		}
	}

	/**
	 * The story's page shows the card that the bars announce for it, e.g. the first card when the
	 * story is opened again.
	 */
	@SuppressWarnings("UnusedDeclaration")
	public void onEvent(PageEvent event) {
		// A negative page means there is nothing to show.
		if (story.getSys().getId().equals(event.getKey()) && event.getCurrentPage() >= 0) {
			cardsPager.setCurrentItem(event.getCurrentPage(), false);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEvent(CurrentCardEvent event) {
		ViewCardState state = event.getState();
		// Card ids that are not in this story are ignored; first is the card's position in the
		// story.
		if (story.getSys().getId().equals(state.storyId) && story.getCardById(state.cardId) != null) {
			cardsPager.setCurrentItem(story.getCardById(state.cardId).first, false);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The host must be a MainActivity. Stories other than the one shown in the story pager
		// post nothing, so they do not overwrite the indicator.
		ViewPager storyPager = ((MainActivity) getActivity()).getStoryViewPager();
		if (storyPager != null && storyPager.getCurrentItem() == storyIndex) {
			int theme = story.getFields().getCards().get(position).getTheme();
			// tells the story's cards (an ad card among them) which story is shown
			EventBus.getDefault().post(ToolbarEvent.create().withLevel(2).withCurrentStory(storyIndex).build());
			EventBus.getDefault().post(PageEvent.create()
					.withLevel(2)
					.withCurrentPage(position)
					.withPageCount(adapter.getCount())
					.withKey(story.getSys().getId())
					.withTheme(theme)
					.build());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
