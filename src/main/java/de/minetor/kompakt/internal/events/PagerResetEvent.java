package de.minetor.kompakt.internal.events;

/**
 * Asks the pagers to go back to their first card; the position is the id of the pager that was
 * set up (-1 the ad pager, -2 the intro pager).
 */
public class PagerResetEvent {

    private final int currentPosition;

    /**
     * This is a story index, or -1 or -2 for the ad and intro pagers.
     */
    public PagerResetEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
