/*
 * Keeps the outcome of one main card image load. When a bitmap came, it is wrapped in a drawable
 * with the activity's resources and set on its story. A failed load leaves the story as it was.
 */
package de.minetor.kompakt.activities;

import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;

import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.images.ImageLoader;

/**
 * Keeps a loaded main card image on its story, where the cards take it from.
 */
final class ImageLoadCallback implements ImageLoader.ImageListener {
    final MainActivity activity;
    final Story story;
    final String url;

    ImageLoadCallback(MainActivity activity, Story story, String url) {
        this.activity = activity;
        this.story = story;
        this.url = url;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A response without a bitmap is skipped, so the story keeps whatever image it already
        // had.
        if (response.getBitmap() != null) {
            story.setMainCardImage(new BitmapDrawable(activity.getResources(), response.getBitmap()));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
