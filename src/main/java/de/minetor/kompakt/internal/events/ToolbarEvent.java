/*
 * Describes how the toolbar should look for the shown page as a chainable, mutable message. Each
 * with-call sets one field and returns the same object, build hands that object back, and
 * receivers read the values through the getters. level and currentStory live in StoryEvent and are
 * set here through withLevel and withCurrentStory.
 */
package de.minetor.kompakt.internal.events;

/**
 * The state of the toolbar for the shown page; a value left at -1 (or null) is not changed.
 * Built with {@link #create()}, the with-methods and {@link #build()}. Being a {@link StoryEvent},
 * it also reaches the cards that follow the current story.
 */
public class ToolbarEvent extends StoryEvent {

    int categoryVisible = -1;
    int storyIndicatorVisible = -1;
    int settingsVisible = -1;
    int backVisible = -1;
    int topGradient = -1;
    int storyCount = -1;
    int theme = -1;
    /**
     * updateLevel starts false and has no getter in this class; only code in this package can read
     * it.
     */
    boolean updateLevel;
    String categoryText;

    public static ToolbarEvent create() {
        return new ToolbarEvent();
    }

    public ToolbarEvent withUpdateLevel(boolean pUpdateLevel) {
        updateLevel = pUpdateLevel;
        return this;
    }

    /**
     * Sets the inherited StoryEvent level, for example 0 for the home screen or 2 for a story
     * page, which cards following the story also read.
     */
    public ToolbarEvent withLevel(int pLevel) {
        level = pLevel;
        return this;
    }

    public ToolbarEvent withCategoryVisible(int pVisibility) {
        categoryVisible = pVisibility;
        return this;
    }

    public ToolbarEvent withCategoryText(String pText) {
        categoryText = pText;
        return this;
    }

    public ToolbarEvent withStoryIndicatorVisible(int pVisibility) {
        storyIndicatorVisible = pVisibility;
        return this;
    }

    public ToolbarEvent withSettingsVisible(int pVisibility) {
        settingsVisible = pVisibility;
        return this;
    }

    public ToolbarEvent withBackVisible(int pVisibility) {
        backVisible = pVisibility;
        return this;
    }

    public ToolbarEvent withTopGradient(int pVisibility) {
        topGradient = pVisibility;
        return this;
    }

    /**
     * Sets the inherited currentStory, which otherwise keeps StoryEvent's default of -1.
     */
    public ToolbarEvent withCurrentStory(int pCurrentStory) {
        currentStory = pCurrentStory;
        return this;
    }

    public ToolbarEvent withStoryCount(int pStoryCount) {
        storyCount = pStoryCount;
        return this;
    }

    public ToolbarEvent withTheme(int pTheme) {
        theme = pTheme;
        return this;
    }

    /**
     * Returns this unchanged, so the event can still be modified after build.
     */
    public ToolbarEvent build() {
        return this;
    }

    public int getCategoryVisible() {
        return categoryVisible;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public int getStoryIndicatorVisible() {
        return storyIndicatorVisible;
    }

    public int getSettingsVisible() {
        return settingsVisible;
    }

    public int getBackVisible() {
        return backVisible;
    }

    public int getTopGradient() {
        return topGradient;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public int getTheme() {
        return theme;
    }
}
