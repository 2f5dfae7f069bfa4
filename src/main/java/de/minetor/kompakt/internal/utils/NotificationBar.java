package de.minetor.kompakt.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

/**
 * The one bar over an activity's screen that shows a {@link NoticeBar}: text, colour, progress
 * and a close button. A notice without the close button hides itself after a while.
 */
public class NotificationBar extends LinearLayout implements View.OnClickListener, Runnable {

    private static final long HIDE_DELAY = 4000L;
    private NoticeBar notice;

    public NotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static NoticeBuilder create() {
        return NoticeBuilder.create();
    }

    /**
     * @return the bar of the activity, added to its content view on first use
     */
    static NotificationBar get(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        NotificationBar bar = (NotificationBar) root.findViewById(R.id.notification_bar);
        if (bar == null) {
            bar = (NotificationBar) activity.getLayoutInflater().inflate(R.layout.notification_bar, root, false);
            // Added once; later calls find it by the id its layout gives it.
            root.addView(bar);
        }
        return bar;
    }

    void show(NoticeBar notice) {
        this.notice = notice;
        // Drops the pending hide of the previous notice, which would otherwise hide this one
        // early.
        removeCallbacks(this);
        setBackgroundResource(notice.backgroundColor);
        ((TextView) findViewById(R.id.notification_bar_text)).setText(notice.text);
        findViewById(R.id.notification_bar_progress).setVisibility(notice.showProgress ? VISIBLE : GONE);
        View close = findViewById(R.id.notification_bar_close);
        close.setVisibility(notice.showClose ? VISIBLE : GONE);
        // The close button hides the bar at once, like the timer.
        close.setOnClickListener(this);
        if (!notice.showClose) {
            // After 4000 ms, i.e. 4 s, the bar hides itself.
            postDelayed(this, HIDE_DELAY);
        }
        // Keeps the bar above views added to the content after it.
        bringToFront();
        setVisibility(VISIBLE);
    }

    void hide(NoticeBar notice) {
        // Identity compare: a notice that was replaced cannot hide its successor.
        if (this.notice == notice) {
            run();
        }
    }

    @Override
    public void onClick(View v) {
        run();
    }

    @Override
    public void run() {
        notice = null;
        // Called directly, this also cancels a pending timed hide.
        removeCallbacks(this);
        setVisibility(GONE);
    }
}
