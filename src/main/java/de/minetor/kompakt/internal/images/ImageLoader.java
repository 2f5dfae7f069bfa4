package de.minetor.kompakt.internal.images;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;

/**
 * Volley's image loader with a memory cache of the loaded bitmaps.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    private final BitmapCache cache;

    public ImageLoader(RequestQueue queue) {
        this(queue, new BitmapCache());
    }

    /**
     * The cache is kept so that getFromCache can read it without a request.
     */
    private ImageLoader(RequestQueue queue, BitmapCache cache) {
        super(queue, cache);
        this.cache = cache;
    }

    /**
     * @return true when the full-size bitmap of the url is in the memory cache
     */
    public boolean isCached(String url) {
        // A width and height of 0 is the size-unlimited key that getFromCache also reads.
        return isCached(url, 0, 0);
    }

    /**
     * @return the cached full-size bitmap of the url, or null
     */
    public Bitmap getFromCache(String url) {
        // the key Volley gives a request without a size limit
        return cache.getBitmap("#W0#H0#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url);
    }

    /**
     * Keeps bitmaps up to an eighth of the app's memory; one that its user has recycled to free
     * memory is dropped when it is asked for, so that it is loaded anew.
     */
    static class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {

        BitmapCache() {
            // The limit is in bytes, e.g. a maxMemory of 256 MB gives 32 MB.
            super((int) (Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // unlike getByteCount, the same once the bitmap is recycled
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        @Override
        public Bitmap getBitmap(String url) {
            Bitmap bitmap = get(url);
            // A recycled bitmap cannot be drawn. Removing it makes Volley load the url again
            // instead of handing it out.
            if (bitmap != null && bitmap.isRecycled()) {
                remove(url);
                return null;
            }
            return bitmap;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // When the total size goes over the limit, the least recently used bitmaps are
            // evicted.
            put(url, bitmap);
        }
    }
}
