package de.minetor.kompakt.internal.utils;

import android.app.Activity;

/**
 * A notice shown in the screen's {@link NotificationBar}.
 */
public class NoticeBar {

    final int backgroundColor;
    final String text;
    final boolean showProgress;
    final boolean showClose;
    /**
     * The bar it was last shown in; null until show is called.
     */
    private NotificationBar bar;

    NoticeBar(int backgroundColor, String text, boolean showProgress, boolean showClose) {
        this.backgroundColor = backgroundColor;
        this.text = text;
        this.showProgress = showProgress;
        this.showClose = showClose;
    }

    /**
     * Shows this notice in the activity's bar, in place of the one shown before.
     */
    public NoticeBar show(Activity activity) {
        // The bar is added to the activity on first use.
        bar = NotificationBar.get(activity);
        bar.show(this);
        return this;
    }

    /**
     * Hides the bar while it still shows this notice.
     */
    public void hide() {
        if (bar != null) {
            // The bar compares notices by identity, so hiding an older notice leaves a newer one
            // shown.
            bar.hide(this);
        }
    }
}
