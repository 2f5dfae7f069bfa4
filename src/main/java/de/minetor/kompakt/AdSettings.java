package de.minetor.kompakt;

/**
 * Settings of the advertisement and the home screen that the app reads at run time.
 */
public final class AdSettings {

    /**
     * These are mutable statics, so a change applies to every later read anywhere in the app.
     */
    public static int siteId = 1;
    public static boolean showCategory = true;
    public static boolean showStoryDate = true;
    public static boolean showAdTutorial = true;

    private AdSettings() {
    }
}
