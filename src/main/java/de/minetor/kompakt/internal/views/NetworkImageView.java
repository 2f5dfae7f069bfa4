package de.minetor.kompakt.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;

import de.minetor.kompakt.internal.images.ImageLoader;

/**
 * An image view that shows the picture of a url loaded through the {@link ImageLoader}, in colour
 * or in grey scale, and loads it again when it was released.
 */
public class NetworkImageView extends ImageView {

    private String url;
    private ImageLoader imageLoader;
    private ImageLoader.ImageContainer imageContainer;
    private boolean grayScale;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the picture of the url and shows it once it arrives (at once when it is cached),
     * unless it is shown already.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Reloads when nothing is shown or the url changed; a shown picture for the same url is
        // kept.
        if (getDrawable() == null || !url.equals(this.url)) {
            setUrl(url, imageLoader);
            if (imageContainer != null) {
                // Cancelling the previous request keeps a late answer for the old url from
                // replacing the new picture.
                imageContainer.cancelRequest();
            }
            // With a cached bitmap the listener can be called during get itself.
            imageContainer = imageLoader.get(url, new ImageListener(this));
        }
    }

    /**
     * Records the url of a picture that is already shown, without loading it.
     */
    public void setUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
    }

    /**
     * A picture that was recycled to free memory is not drawn but loaded anew.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
            // Clearing first lets setImageUrl pass its check, since getDrawable is then null.
            setImageDrawable(null);
            if (url != null) {
                setImageUrl(url, imageLoader);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public boolean isGrayScale() {
        return grayScale;
    }

    public void setGrayScale(boolean grayScale) {
        this.grayScale = grayScale;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        // Saturation 0 turns each pixel grey; null removes the filter.
        setColorFilter(grayScale ? new ColorMatrixColorFilter(matrix) : null);
    }

    /**
     * Shows the loaded bitmap in its view.
     */
    static class ImageListener implements ImageLoader.ImageListener {

        private final NetworkImageView view;

        ImageListener(NetworkImageView view) {
            this.view = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // An immediate answer without a bitmap yet is skipped; the later one carries it.
            if (response.getBitmap() != null) {
                view.setImageBitmap(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
