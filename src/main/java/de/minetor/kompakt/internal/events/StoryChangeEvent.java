package de.minetor.kompakt.internal.events;

/**
 * Posted when the reader leaves an unread story; the story is then marked as read.
 */
public class StoryChangeEvent {

    private final int storyIndex;

    /**
     * The index is a position in the AppCard's stories.
     */
    public StoryChangeEvent(int storyIndex) {
        this.storyIndex = storyIndex;
    }

    public int getStoryIndex() {
        return storyIndex;
    }
}
