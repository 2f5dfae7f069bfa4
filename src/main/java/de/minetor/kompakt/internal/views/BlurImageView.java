package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its bitmap blurred: the bitmap is shrunk and stretched back to the
 * view's size with filtering.
 */
public class BlurImageView extends ImageView {

    private static final int SCALE = 8;

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Shrinking by 8 and stretching back through FIT_XY blurs, e.g. 800x600 becomes 100x75;
        // the max keeps tiny bitmaps at 1 px or more.
        super.setImageBitmap(Bitmap.createScaledBitmap(bm, Math.max(1, bm.getWidth() / SCALE),
                Math.max(1, bm.getHeight() / SCALE), true));
    }
}
