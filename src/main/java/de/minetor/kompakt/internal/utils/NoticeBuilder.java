package de.minetor.kompakt.internal.utils;

/**
 * Builds a {@link NoticeBar}: its text, background colour, progress indicator and close button.
 */
public class NoticeBuilder {

    /**
     * The colour is 0 unless set, and setBackgroundResource(0) clears the background.
     */
    private int backgroundColor;
    private String text;
    private boolean showProgress;
    private boolean showClose;

    public static NoticeBuilder create() {
        return new NoticeBuilder();
    }

    /**
     * @param colorRes the colour resource of the bar
     */
    public NoticeBuilder withBackgroundColor(int colorRes) {
        backgroundColor = colorRes;
        return this;
    }

    public NoticeBuilder withText(String text) {
        this.text = text;
        return this;
    }

    public NoticeBuilder withShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * @param showClose true for a notice that stays until it is closed; others hide themselves
     */
    public NoticeBuilder withShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    public NoticeBar build() {
        // Each build gives a new notice, so notices built twice are hidden apart.
        return new NoticeBar(backgroundColor, text, showProgress, showClose);
    }
}
