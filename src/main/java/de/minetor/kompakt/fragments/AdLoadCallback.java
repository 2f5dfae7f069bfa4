package de.minetor.kompakt.fragments;

import android.util.Log;

import com.smartadserver.android.library.SASBannerView;

/**
 * Shows the banner of an advertisement card once the ad service has delivered it.
 */
final class AdLoadCallback implements SASBannerView.AdResponseHandler, Runnable {
	final AdvertisementCardFragment fragment;

	AdLoadCallback(AdvertisementCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void adLoadingCompleted() {
		// The ad service may answer on another thread.
		fragment.bannerView.post(this);
	}

	@Override
	public void adLoadingFailed(Exception e) {
		// A failed load shows nothing and only logs a warning.
		Log.w(AdvertisementCardFragment.TAG, "No ad for card " + fragment.card.getId(), e);
	}

	@Override
	public void run() {
		// Reached through post, so showBanner runs on the banner view's thread.
		AdvertisementCardFragment.showBanner(fragment);
	}
}
