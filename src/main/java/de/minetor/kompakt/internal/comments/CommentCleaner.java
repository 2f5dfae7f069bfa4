package de.minetor.kompakt.internal.comments;

import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.utils.AdjectiveStore;

/**
 * Strips the comment card from each story that the reader has already rated with an adjective.
 */
public final class CommentCleaner {

    /**
     * Cleans the given AppCard in place and returns it; null stays null.
     */
    public static AppCard cleanCommentedStories(AppCard appCard) {
        if (appCard != null) {
            for (Story story : appCard.getStories()) {
                // A stored adjective marks the story as rated, so AdjectiveStore must be
                // initialised before this runs.
                if (AdjectiveStore.getInstance().getChosenAdjective(story.getSys().getId()) != null) {
                    // This changes the story itself.
                    story.removeCommentCard();
                }
            }
        }
        return appCard;
    }
}
