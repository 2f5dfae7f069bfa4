/*
 * Opens a tapped link of a TextView: on the finger's release the touch becomes a text offset, the
 * first URLSpan there is opened with an ACTION_VIEW intent from the application context of one
 * shared instance, and other touches go to LinkMovementMethod.
 */
package de.minetor.kompakt.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens the links of a card's text in the browser, started from the application as a new task.
 */
public final class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;
    private final Context context;

    private LinkMovementHelper(Context context) {
        this.context = context;
    }

    public static synchronized LinkMovementHelper getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept; later callers' contexts are ignored.
            instance = new LinkMovementHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            // Maps the touch into layout coordinates: a tap at x 120 with 16 px left padding and
            // no scroll gives 104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL()));
                // Starting an activity from a non-activity context requires the new-task flag.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
