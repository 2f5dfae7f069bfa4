package de.minetor.kompakt.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Helpers for views: keyboard, sizes, fading, ids and the colours of adjective tonalities.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void hideSoftKeyboard(Context context, View view) {
        // The window token ties the request to the window that holds the view.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getDisplayWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static float pxFromDp(Context context, float dp) {
        // Density is pixels per dp: 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Fades the view in and shows it.
     *
     * @param fromTransparent true to start from a fully transparent view
     */
    public static void fadeInView(View view, long duration, long delay, boolean fromTransparent) {
        if (fromTransparent) {
            // Without this the fade starts from the current alpha, so a half-faded view continues
            // instead of restarting.
            view.setAlpha(0f);
        }
        view.setVisibility(View.VISIBLE);
        // The property animation starts by itself; no start call is needed.
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * @param tonalityType one of the tonalities of {@link RetrescoClassification}
     */
    public static int getColorByTonalityType(Context context, int tonalityType) {
        // Any value other than POSITIVE or NEGATIVE, including unknown ones, maps to the neutral
        // colour.
        int color = R.color.tonality_neutral;
        if (tonalityType == RetrescoClassification.POSITIVE) {
            color = R.color.tonality_positive;
        } else if (tonalityType == RetrescoClassification.NEGATIVE) {
            color = R.color.tonality_negative;
        }
        return context.getResources().getColor(color);
    }
}
