/*
 * Carries the page indicator's state as one mutable object that is filled by chaining. create
 * makes a fresh instance, each with-call sets a single field and returns that same instance, and
 * build passes it back unchanged. The key, visibility, current page, page count and theme can be
 * read back through getters.
 */
package de.minetor.kompakt.internal.events;

/**
 * The state of the page indicator: which card of how many is shown; a value left at -1 is not
 * changed. Built with {@link #create()}, the with-methods and {@link #build()}.
 */
public class PageEvent {

    /**
     * level and updateLevel start at 0 and false, not -1. They have no getters here, so only code
     * in this package can read them.
     */
    int level;
    boolean updateLevel;
    int visibility = -1;
    int currentPage = -1;
    int pageCount = -1;
    int theme = -1;
    /**
     * The comment positions default to -1 like the other ints and can be set, but there is no
     * getter for them in this class.
     */
    int commentPosition = -1;
    int commentResultPosition = -1;
    String key;

    public static PageEvent create() {
        return new PageEvent();
    }

    public PageEvent withUpdateLevel(boolean pUpdateLevel) {
        updateLevel = pUpdateLevel;
        return this;
    }

    public PageEvent withLevel(int pLevel) {
        level = pLevel;
        return this;
    }

    public PageEvent withVisibility(int pVisibility) {
        visibility = pVisibility;
        return this;
    }

    public PageEvent withCurrentPage(int pCurrentPage) {
        currentPage = pCurrentPage;
        return this;
    }

    public PageEvent withPageCount(int pPageCount) {
        pageCount = pPageCount;
        return this;
    }

    public PageEvent withKey(String pKey) {
        key = pKey;
        return this;
    }

    public PageEvent withTheme(int pTheme) {
        theme = pTheme;
        return this;
    }

    public PageEvent withCommentPosition(int pPosition) {
        commentPosition = pPosition;
        return this;
    }

    public PageEvent withCommentResultPosition(int pPosition) {
        commentResultPosition = pPosition;
        return this;
    }

    /**
     * Returns the same instance, so with-calls made after build still change the event.
     */
    public PageEvent build() {
        return this;
    }

    public String getKey() {
        return key;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTheme() {
        return theme;
    }
}
