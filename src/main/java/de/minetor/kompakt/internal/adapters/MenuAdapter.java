/*
 * Supplies a list widget with two text rows whose labels are string resources held in ITEMS. A
 * row's position serves as its id and matches the action constant, so position 0 is REFRESH and
 * position 1 is HOME.
 */
package de.minetor.kompakt.internal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

/**
 * The items of the menu popup: refresh the content, go to the home screen.
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * These values must stay equal to the positions of their labels in ITEMS; reordering the array
     * without them breaks the match.
     */
    public static final int REFRESH = 0;
    public static final int HOME = 1;
    private static final int[] ITEMS = {R.string.menu_refresh, R.string.menu_home};

    @Override
    public int getCount() {
        return ITEMS.length;
    }

    @Override
    public Object getItem(int position) {
        return ITEMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only given its new label.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
        view.setText(ITEMS[position]);
        return view;
    }
}
