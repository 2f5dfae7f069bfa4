// Stand-in for Smart AdServer's SASBannerView: the ad service has no server here, so a load
// shows a placeholder banner text and reports success to the handler; reset removes it.
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner view of the ad SDK (stand-in).
 */
public class SASBannerView extends FrameLayout {

    /**
     * Receives the result of a banner load.
     */
    public interface AdResponseHandler {
        void adLoadingCompleted();

        void adLoadingFailed(Exception e);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * siteId, target and timeout go unused here, unlike the SDK's own request.
     */
    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler, int timeout) {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Anzeige " + pageId + "/" + formatId);
        addView(banner);
        handler.adLoadingCompleted();
    }

    public void reset() {
        removeAllViews();
    }

    public void onDestroy() {
        removeAllViews();
    }
}
