package de.minetor.kompakt.contentful;

/**
 * Switches for Contentful: {@link #debug} logs the URL of every request.
 */
public final class ContentfulFlags {

    /**
     * Static and mutable, so it applies to every fetch until it is set back.
     */
    public static boolean debug;
}
