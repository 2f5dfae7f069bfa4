package de.minetor.kompakt.internal.utils;

import android.content.Context;

import ch.handelszeitung.kompakt.R;

import java.util.Random;

/**
 * Gives the texts shown while content loads.
 */
public final class LoadingText {

    private static final Random RANDOM = new Random();

    private LoadingText() {
    }

    /**
     * @return one of the loading texts, picked at random
     */
    public static String getLoadingDataText(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.loading_data_texts);
        // nextInt throws for 0, so the array needs at least one text.
        return texts[RANDOM.nextInt(texts.length)];
    }
}
