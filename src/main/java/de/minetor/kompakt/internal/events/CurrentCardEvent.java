package de.minetor.kompakt.internal.events;

import de.minetor.kompakt.activities.ViewCardState;

/**
 * Posted after new content was applied, with the story and card the reader was on before.
 */
public class CurrentCardEvent {

    private final ViewCardState state;

    /**
     * The state says where the reader should be put back.
     */
    public CurrentCardEvent(ViewCardState state) {
        this.state = state;
    }

    public ViewCardState getState() {
        return state;
    }
}
