package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * A list of adjectives to pick from; a tap reports the adjective to the listener.
 */
public class AdjectiveContainer extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the adjective the reader picks.
     */
    public interface OnAdjectiveSelectListener {
        void onAdjectiveSelected(RetrescoClassification adjective);
    }

    private OnAdjectiveSelectListener listener;

    public AdjectiveContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAdjective(RetrescoClassification adjective) {
        // Inflated against this container for its layout params but not attached, so that addView
        // attaches it once.
        AdjectiveTextView view = (AdjectiveTextView) LayoutInflater.from(getContext()).inflate(R.layout.adjective_item, this, false);
        view.setAdjective(adjective);
        // The tag carries the adjective to onClick, which reads it back instead of keeping a list.
        view.setTag(adjective);
        view.setOnClickListener(this);
        addView(view);
    }

    /**
     * Adds an adjective whose tonality is not known, as a neutral one.
     */
    public void addStringAdjective(String adjective) {
        addAdjective(new RetrescoClassification(adjective, RetrescoClassification.NEUTRAL));
    }

    public void setAdjectiveListener(OnAdjectiveSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // A tap before a listener is set is dropped.
            listener.onAdjectiveSelected((RetrescoClassification) v.getTag());
        }
    }
}
