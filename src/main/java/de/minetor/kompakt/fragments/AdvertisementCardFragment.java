package de.minetor.kompakt.fragments;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import ch.handelszeitung.kompakt.R;

import com.smartadserver.android.library.SASBannerView;

import de.minetor.kompakt.AdSettings;
import de.minetor.kompakt.contentful.model.CardType;
import de.minetor.kompakt.internal.events.PageEvent;
import de.minetor.kompakt.internal.events.StoryEvent;

/**
 * Card fragment holding a Smart AdServer banner that loads only while its card is the current
 * story on the current page and is reset otherwise.
 */
public class AdvertisementCardFragment extends CardFragment {

	static final String TAG = AdvertisementCardFragment.class.getSimpleName();
	SASBannerView bannerView;
	View bannerPlaceholder;
	/**
	 * Last story index reported by a level-2 StoryEvent; a page event loads the ad only when this
	 * equals storyIndex.
	 */
	private int currentStoryIndex;

	/**
	 * Conversion from device independent pixels (dp)
	 * to actual pixels on the device.
	 *
	 * @param dp
	 * 		the value to be converted
	 *
	 * @return the resulting physical pixel value
	 */
	private int dpToPx(int dp) {
		// The float result is truncated toward zero, so a fractional pixel count rounds down.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Hide the placeholder and show the loaded banner.
	 */
	static void showBanner(AdvertisementCardFragment fragment) {
		// Called from the ad load callback once a banner arrives; bannerPlaceholder and bannerView
		// must already be bound by populateCardLayout.
		fragment.bannerPlaceholder.setVisibility(View.GONE);
		fragment.bannerView.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean canViewBeReused() {
		return false;
	}

	@Override
	protected int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	protected int getCardLayoutId() {
		return R.layout.card_advertisement_fragment;
	}

	@Override
	public void onDestroy() {
		if (bannerView != null) {
			// The banner is released before the fragment is torn down; it stays null if the layout
			// was never populated.
			bannerView.onDestroy();
		}
		super.onDestroy();
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEvent(StoryEvent event) {
		// Level 0 resets the story index, so a later PageEvent will not load the ad until a
		// level-2 event points back at this card.
		if (event.getLevel() == 0) {
			currentStoryIndex = 0;
		} else if (event.getLevel() == 2) {
			// The current story index (storyIndex) changed. Show or hide the banner when necessary.
			if (event.getCurrentStory() == storyIndex && bannerView != null && this.card.getCardType().equals(CardType.ADVERTISEMENT_CARD)) {
				loadAd();
			} else if (bannerView != null) {
				// Resetting the banner when the card is not current keeps an off-screen card from
				// holding a loaded ad.
				bannerView.reset();
			}
			currentStoryIndex = event.getCurrentStory();
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEvent(PageEvent pageEvent) {
		// Both page and story must match, so an ad loads only for the visible card of the visible
		// page.
		if (pageEvent.getCurrentPage() == pageIndex && currentStoryIndex == storyIndex && bannerView != null && this.card.getCardType().equals(CardType.ADVERTISEMENT_CARD)) {
			loadAd();
		} else if (bannerView != null) {
			bannerView.reset();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void loadAd() {
		// The final argument is a 2000 ms timeout; the result is delivered to AdLoadCallback.
		bannerView.loadAd(AdSettings.siteId, card.getPageId(), card.getFormatId(), true, "card", new AdLoadCallback(this), 2000);
	}

	@Override
	public void populateCardLayout(View rootView) {
		bannerView = (SASBannerView) rootView.findViewById(R.id.banner);
		bannerPlaceholder = rootView.findViewById(R.id.banner_placeholder);
		// Modify dimensions of the BannerView, before loading it, according to its card size.
		// Dynamic dimensions can be applied to SASBannerView.
		if (card.getFormatId() == 33514) {
			bannerView.getLayoutParams().width = dpToPx(300);
			bannerView.getLayoutParams().height = dpToPx(250);
		} else {
			bannerView.getLayoutParams().width = dpToPx(320);
			bannerView.getLayoutParams().height = dpToPx(460);
		}
	}
}
