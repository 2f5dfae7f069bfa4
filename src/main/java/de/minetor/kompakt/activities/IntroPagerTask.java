package de.minetor.kompakt.activities;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.internal.events.IntroScrollEvent;

/**
 * Runs once the intro pager is laid out: the intro starts at its first card.
 */
final class IntroPagerTask implements Runnable {
    final MainActivity activity;

    IntroPagerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is sent only after layout, because before layout the pager has no pages to scroll
        // to.
        EventBus.getDefault().post(new IntroScrollEvent(-2, 0, false));
    }
}
