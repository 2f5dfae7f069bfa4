/*
 * Sizes and draws a span's text with its own text size and typeface, inset by the radius on each
 * side, over a rounded rectangle filling the line's height.
 */
package de.minetor.kompakt.internal.views.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in its own size and font on a rounded background.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int textColor;
    private final int backgroundColor;
    private final float radius;
    private final int textSize;
    private final Typeface font;

    public RoundedBackgroundSpan(int textColor, int backgroundColor, float radius, int textSize, Typeface font) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textSize = textSize;
        this.font = font;
    }

    /**
     * Sets size and typeface on the given paint, so callers pass a copy and the TextView's own
     * paint stays unchanged; text 40 px wide with radius 6 measures 52.
     */
    private float measure(Paint paint, CharSequence text, int start, int end) {
        paint.setTextSize(textSize);
        paint.setTypeface(font);
        return paint.measureText(text, start, end) + 2 * radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left as they are, so the line height does not follow this text
        // size.
        return Math.round(measure(new Paint(paint), text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint spanPaint = new Paint(paint);
        float width = measure(spanPaint, text, start, end);
        spanPaint.setColor(backgroundColor);
        // The rectangle reaches from the line's top to its bottom; the text starts one radius in,
        // on the line's baseline.
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, spanPaint);
        spanPaint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, y, spanPaint);
    }
}
