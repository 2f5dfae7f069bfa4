package de.minetor.kompakt.activities;

import android.view.View;
import android.widget.PopupWindow;

import ch.handelszeitung.kompakt.R;

/**
 * Hides the blurred copy of the screen when the menu closes and forgets the popup.
 */
final class MenuDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    MenuDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.findViewById(R.id.blur_image).setVisibility(View.GONE);
        MainActivity.clearMenuPopup(activity);
    }
}
