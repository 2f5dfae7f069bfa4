package de.minetor.kompakt.internal.events;

/**
 * Tells the cards which story is shown: level 0 the home screen, 2 a story page (or the ad page,
 * whose story is -1), 3 a jump into a story or the intro.
 */
public class StoryEvent {

    /**
     * Level 0, the home screen, unless a subclass sets it.
     */
    int level;
    /**
     * -1 until a subclass sets it.
     */
    int currentStory = -1;

    public int getLevel() {
        return level;
    }

    public int getCurrentStory() {
        return currentStory;
    }
}
