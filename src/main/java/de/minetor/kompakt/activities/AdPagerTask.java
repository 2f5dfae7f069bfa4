package de.minetor.kompakt.activities;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.internal.events.PagerResetEvent;

/**
 * Runs once the ad tutorial pager is laid out: the tutorials start again from their first card.
 */
final class AdPagerTask implements Runnable {
    final MainActivity activity;

    AdPagerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The bus delivers the reset to every registered subscriber, so no pager reference is
        // needed here.
        EventBus.getDefault().post(new PagerResetEvent(-1));
    }
}
