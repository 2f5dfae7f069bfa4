package de.minetor.kompakt.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.internal.events.StoryIdEvent;
import de.minetor.kompakt.internal.utils.AdjectiveStore;
import de.minetor.kompakt.internal.utils.ViewUtils;
import de.minetor.kompakt.internal.views.KompaktTextView;
import de.minetor.kompakt.internal.views.NetworkImageView;
import de.minetor.kompakt.internal.views.spans.RoundedBackgroundSpan;
import de.minetor.kompakt.retresco.RetrescoService;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * A card fragment showing the user's chosen and the most popular adjective for a story.
 */
public class CommentResultCardFragment extends CardFragment {

	/**
	 * Sets a colored and highlighted span on a range of the specified string builder.
	 *
	 * @param boldFont
	 * 		the bold font
	 * @param builder
	 * 		the current string builder
	 * @param classification
	 * 		the classification to draw the color from
	 */
	private void setHighlightedSpan(Typeface boldFont, SpannableStringBuilder builder, RetrescoClassification classification, int start, int end) {
		// The span covers only start to end and does not grow when text is inserted at its edges.
		builder.setSpan(
				new RoundedBackgroundSpan(Color.WHITE,
						ViewUtils.getColorByTonalityType(getActivity(), classification.getTonalityType()),
						ViewUtils.pxFromDp(getActivity(), 5),
						getResources().getDimensionPixelSize(R.dimen.card_comment_result_fragment_rounded_text_size),
						boldFont),
				start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	protected int getCardLayoutId() {
		return R.layout.card_comment_result_fragment;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEvent(StoryIdEvent event) {
		// Repopulate the layout when the event concerns this card's story.
		if (getView() != null) {
			// Story ids are compared ignoring case.
			if (event != null && event.getStoryId().equalsIgnoreCase(this.storyId)) {
				populateCardLayout(getView());
			}
		}
	}

	/**
	 * The title + text and the user's previous choice are populated and a request to get a full list of adjectives is fired.
	 */
	@Override
	public void populateCardLayout(View rootView) {
		super.populateCardLayout(rootView);

		// Init views
		populateResultText(rootView);
		RetrescoService retresco = getKompaktApplication().getRetresco();
		// The full adjective list is fetched asynchronously; AdjectivesLoadCallback receives the
		// root view so it can update the same layout.
		retresco.getListOfAdjectives(storyId, new AdjectivesLoadCallback(this, rootView));

		// picture
		Asset picture = card.getFields().getPicture();
		if (picture != null) {
			String image = picture.getUrl();
			NetworkImageView imageView = (NetworkImageView) rootView.findViewById(R.id.comment_result_card_picture);
			MainActivity mainActivity = getMainActivity();
			// If the activity is missing or finishing, no image is set at all.
			if (mainActivity != null && !mainActivity.isFinishing()) {
				if (mainActivity.isImageCached(storyIndex)) {
					BitmapDrawable bitmapDrawable = mainActivity.getImageCached(storyIndex);
					imageView.setImageDrawable(bitmapDrawable);
					imageView.setUrl(image, imageLoader);
				} else {
					imageView.setImageUrl(image, imageLoader);
				}
			}
		}
	}

	/**
	 * Add the selected and most popular comments to the card text.
	 *
	 * @param rootView
	 * 		root view of the card fragment
	 */
	final void populateResultText(View rootView) {
		Typeface boldFont = KompaktTextView.getTypeface(getActivity(), getString(R.string.exo2_bold));
		// text
		KompaktTextView textView = (KompaktTextView) rootView.findViewById(R.id.comment_result_card_label);

		// Create a SpannableStringBuilder to simplify drawing custom texts and append all necessary information to it.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The trailing space separates the comment from the following sentence.
		String comment = card.getFields().getComment() + " ";
		builder.append(comment);

		// The user's chosen adjective.
		AdjectiveStore adjectiveStore = AdjectiveStore.getInstance();
		RetrescoClassification selected = adjectiveStore.getChosenAdjective(storyId);
		// totalLength tracks the builder length so span offsets can be computed without reading
		// the builder.
		int totalLength = comment.length();

		if (selected != null && !TextUtils.isEmpty(selected.getTerm())) {
			String prefixSelected = getString(R.string.comment_result_card_selected) + " ";
			builder.append(prefixSelected);
			// Spaces become non-breaking so a multi-word term stays on one line inside its rounded
			// background.
			String selectedToken = selected.getTerm().toUpperCase().replace(" ", "\u00A0");
			builder.append(selectedToken);
			builder.append(".").append(" ");
			// The 2 counts the appended "." and " "; e.g. comment length 10, prefix 6 and token 4
			// give totalLength 22 and a span from 16 to 20, covering only the token.
			totalLength += prefixSelected.length() + selectedToken.length() + 2;
			setHighlightedSpan(boldFont, builder, selected, totalLength - selectedToken.length() - 2, totalLength - 2);
		}
		RetrescoClassification mostPopular = getKompaktApplication().getRetresco().getMostPopularAdjective(
				storyId);
		if (mostPopular != null && !TextUtils.isEmpty(mostPopular.getTerm())) {
			String prefixPopular = "\n" + getString(R.string.comment_result_card_most_popular) + " ";
			builder.append(prefixPopular);
			String popularToken = mostPopular.getTerm().toUpperCase().replace(" ", "\u00A0");
			builder.append(popularToken);
			builder.append(".");
			// Here only the "." is appended, so the span ends 1 before totalLength.
			totalLength += prefixPopular.length() + popularToken.length() + 1;
			setHighlightedSpan(boldFont, builder, mostPopular, totalLength - popularToken.length() - 1, totalLength - 1);
		}

		// Trailing newline and spaces are appended after the spans.
		builder.append("\n  ");
		textView.setText(builder);
	}
}
