package de.minetor.kompakt.activities;

/**
 * Builds the home list again, e.g. to show a story as read.
 */
final class HomeRefreshTask implements Runnable {
    final MainActivity activity;

    HomeRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Rebinds the whole list, so read marks set since the last bind show.
        activity.bindHomeScreen();
    }
}
