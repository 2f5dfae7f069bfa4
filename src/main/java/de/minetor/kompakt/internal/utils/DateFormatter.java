package de.minetor.kompakt.internal.utils;

import android.content.Context;
import android.text.format.DateUtils;

import ch.handelszeitung.kompakt.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the update time of a story: minutes or hours ago within a day, else the date.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * @param updatedAt  the time in ISO 8601 as Contentful gives it, e.g. 2026-12-12T10:00:00.000Z
     * @param withPrefix true to start the text with "Aktualisiert"
     * @return e.g. "vor 5 Min.", "vor 3 Std." or "am 01.12.2026"; empty for an unreadable time
     */
    public static String getUpdatedArticle(Context context, String updatedAt, boolean withPrefix) {
        // A new format each call, as SimpleDateFormat is not thread-safe.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // The pattern stops at the seconds, so ".000Z" is left unread; the time is taken as UTC.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With a ParsePosition, parse returns null instead of throwing.
        Date date = updatedAt == null ? null : isoFormat.parse(updatedAt, new ParsePosition(0));
        if (date == null) {
            return "";
        }
        // A time in the future, e.g. from a wrong device clock, counts as 0 minutes.
        long minutes = Math.max(0, (System.currentTimeMillis() - date.getTime()) / DateUtils.MINUTE_IN_MILLIS);
        String text;
        if (minutes < 60) {
            text = context.getString(R.string.date_minutes_ago, minutes);
        } else if (minutes < 24 * 60) {
            // Hours are rounded down, e.g. 150 minutes gives 2.
            text = context.getString(R.string.date_hours_ago, minutes / 60);
        } else {
            // This format has no UTC set, so the date is the one in the device's time zone.
            text = context.getString(R.string.date_on, new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(date));
        }
        return withPrefix ? context.getString(R.string.date_updated, text) : text;
    }
}
