package de.minetor.kompakt.contentful;

/**
 * Time in the unit the content's update times use.
 */
public final class TimeUtils {

    public static long getTimeInSeconds() {
        // Integer division drops the milliseconds, so 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }
}
