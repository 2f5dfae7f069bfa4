package de.minetor.kompakt.internal.events;

/**
 * Posted when the story pager settles on a story.
 */
public class StoryIndexEvent {

    private final int storyIndex;

    /**
     * This is the pager position of the story, counted from 0.
     */
    public StoryIndexEvent(int storyIndex) {
        this.storyIndex = storyIndex;
    }

    public int getStoryIndex() {
        return storyIndex;
    }
}
