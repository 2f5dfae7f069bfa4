package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.minetor.kompakt.internal.utils.ViewUtils;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * An adjective on a background coloured by its tonality.
 */
public class AdjectiveTextView extends TextView {

    public AdjectiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjective(RetrescoClassification adjective) {
        // Terms are shown in upper case; toUpperCase without a locale follows the device's default
        // locale.
        setText(adjective.getTerm().toUpperCase());
        setType(adjective.getTonalityType());
    }

    /**
     * @param tonalityType one of the tonality types of {@link RetrescoClassification}
     */
    public void setType(int tonalityType) {
        // Positive and negative get their colours; any other value is neutral.
        setBackgroundColor(ViewUtils.getColorByTonalityType(getContext(), tonalityType));
    }
}
