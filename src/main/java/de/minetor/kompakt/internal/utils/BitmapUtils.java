package de.minetor.kompakt.internal.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Helpers for bitmaps.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * @return a copy of what the view shows, or null when it has no size
     */
    public static Bitmap getBitmapFromView(View view) {
        // createBitmap throws for a width or height of 0, so a view that is not laid out yet gives
        // null.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // This uses 4 bytes per pixel, e.g. about 8 MB for 1080x1920.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
