package de.minetor.kompakt.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ch.handelszeitung.kompakt.R;

/**
 * Reads the app's story links: kompakt://story/&lt;story id&gt;.
 */
public final class DeepLinkHelper {

    private DeepLinkHelper() {
    }

    /**
     * @return true when the intent opens a story link
     */
    public static boolean isDeepLink(Context context, Intent intent) {
        Uri uri = intent.getData();
        // Only the scheme and the host are checked, not the path.
        return Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null
                && context.getString(R.string.deep_link_scheme).equals(uri.getScheme())
                && context.getString(R.string.deep_link_host).equals(uri.getHost());
    }

    /**
     * @return the id of the linked story, the link's last path segment; null when there is none
     */
    public static String getStoryId(Intent intent) {
        // Call this only after isDeepLink returned true: the data is read without a null check.
        return intent.getData().getLastPathSegment();
    }
}
