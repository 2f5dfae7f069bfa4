package de.minetor.kompakt.internal.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A fragment pager that keeps track of the fragments it has built, so the shown one can be asked for.
 */
public abstract class BuiltFragmentsAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by position, and holds only the fragments the pager currently has instantiated.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    BuiltFragmentsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super may return a fragment that was restored or already attached; it is recorded either
        // way.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Once the pager lets a page go, getCurrentFragment returns null for its position.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * @return the fragment at the position, or null when it is not built
     */
    public Fragment getCurrentFragment(int position) {
        return fragments.get(position);
    }
}
