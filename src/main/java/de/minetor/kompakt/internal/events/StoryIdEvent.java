package de.minetor.kompakt.internal.events;

/**
 * Posted when the adjectives of a story changed.
 */
public class StoryIdEvent {

    private final String storyId;

    /**
     * Only the id is carried; the changed adjectives are not part of the event.
     */
    public StoryIdEvent(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryId() {
        return storyId;
    }
}
