package de.minetor.kompakt.fragments;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the catch-all card's page once it has loaded.
 */
final class CatchAllWebViewClient extends WebViewClient {
	final CatchAllCardFragment fragment;

	CatchAllWebViewClient(CatchAllCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs for every page that finishes, so the view is shown after the first one and stays
		// shown.
		view.setVisibility(View.VISIBLE);
	}
}
