package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's text view; gives the app's fonts from the assets.
 */
public class KompaktTextView extends TextView {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public KompaktTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the font of the file assets/fonts/fontFileName, loaded once
     */
    public static synchronized Typeface getTypeface(Context context, String fontFileName) {
        // Cached by file name because createFromAsset loads the font anew each time; synchronized
        // guards the shared map.
        Typeface typeface = TYPEFACES.get(fontFileName);
        if (typeface == null) {
            // A missing asset fails here and nothing is cached for that name.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
            TYPEFACES.put(fontFileName, typeface);
        }
        return typeface;
    }
}
