/*
 * Shows a card whose content is a web page from the card's url, on a background color read from
 * the card fields. populateCardLayout sets up the WebView, starts loading the url, and arranges
 * the upper and bottom navigation views depending on whether the card is a scroll version and
 * whether it is the last card. recycleResources loads an empty document into the same WebView to
 * drop the page.
 */
package de.minetor.kompakt.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import ch.handelszeitung.kompakt.R;

public class CatchAllCardFragment extends CardFragment {

	private WebView webView;

	@Override
	protected boolean canViewBeReused() {
		return false;
	}

	/**
	 * Starts from the superclass color and replaces it only when the field parses: "ff0000"
	 * becomes "#ff0000" and parses, while an empty string or an unparsable value keeps the
	 * default.
	 */
	@Override
	protected int getBackgroundColor() {
		// Initialize with Default Color as fallback
		int color = super.getBackgroundColor();

		if (this.card != null && this.card.getFields().getDefaultBackgroundColor() != null) {

			// Set Default Background Color from the card fields
			String colorString = this.card.getFields().getDefaultBackgroundColor();

			// Prepend the missing hash sign
			if (!colorString.isEmpty() && !colorString.startsWith("#")) {
				colorString = "#" + colorString;
			}

			try {
				if (!colorString.isEmpty()) {
					color = Color.parseColor(colorString);
				}
			} catch (IllegalArgumentException ignored) {
				// Unparsable color: keep the default color.
			}
		}

		return color;
	}

	@Override
	protected int getCardLayoutId() {
		return R.layout.card_catchall_fragment;
	}

	@SuppressWarnings("ConstantConditions")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void populateCardLayout(View rootView) {
		super.populateCardLayout(rootView);

		webView = (WebView) rootView.findViewById(R.id.intro_content);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Stays invisible until CatchAllWebViewClient makes it visible, so no half-loaded page shows.
		webView.setVisibility(View.INVISIBLE); // Hide WebView.
		webView.setScrollContainer(false);
		// Only scroll-version cards show a vertical scrollbar; horizontal scrolling and overscroll
		// stay off for every card.
		webView.setVerticalScrollBarEnabled(card.getFields().isScrollVersion());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CatchAllWebViewClient(this));
		webView.loadUrl(card.getFields().getUrl());

		final View bottomView = rootView.findViewById(R.id.bottom_view);
		final View upperView = rootView.findViewById(R.id.upper_view);
		if (card.getFields().isScrollVersion()) {
			bottomView.setVisibility(View.VISIBLE);
			upperView.setVisibility(View.VISIBLE);

			// The last card has no following card, so the bottom navigation view is hidden and the
			// WebView is stretched down to the parent's bottom edge.
			if (card.isLastCard()) {
				bottomView.setVisibility(View.INVISIBLE);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			// update bottom navigation label
			if (bottomNavigationLabel != null) {
				bottomNavigationLabel.setTextColor(Color.GRAY);
				bottomNavigationLabel.setText(R.string.catchall_card_scrollable_bottom_navigation_label);
			}
		} else {
			// Hide the navigation views for non-scrollable content
			bottomView.setVisibility(View.INVISIBLE);
			upperView.setVisibility(View.INVISIBLE);

			// Both navigation views are hidden here, so the WebView is pinned to the parent's top
			// and bottom and fills the whole card.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		}
	}

	/**
	 * Loads empty data into the WebView to free memory.
	 */
	@Override
	protected void recycleResources() {
		if (webView != null) {
			// Guarded because recycleResources can run before populateCardLayout has assigned the
			// WebView.
			webView.loadData("", "text/html", "utf-8");
		}
	}
}
