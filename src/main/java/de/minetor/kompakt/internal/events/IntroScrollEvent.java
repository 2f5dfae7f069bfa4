package de.minetor.kompakt.internal.events;

/**
 * Asks the cards pager of a story (-2 for the intro pager) to scroll to a card.
 */
public class IntroScrollEvent {

    private final int story;
    private final int positionToSet;
    private final boolean smooth;

    /**
     * The position is a card index in that story; smooth true animates the scroll.
     */
    public IntroScrollEvent(int story, int positionToSet, boolean smooth) {
        this.story = story;
        this.positionToSet = positionToSet;
        this.smooth = smooth;
    }

    public int getStory() {
        return story;
    }

    public int getPositionToSet() {
        return positionToSet;
    }

    public boolean isSmooth() {
        return smooth;
    }
}
