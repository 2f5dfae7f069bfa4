// Stand-in for Google Maps' SupportMapFragment: shows a plain grey view as the map and hands the
// map to the callback once that view exists.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment showing a map (stand-in).
 */
public class SupportMapFragment extends Fragment {

    private OnMapReadyCallback callback;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    /**
     * Unlike SupportMapFragment, a callback set after the view exists is never called.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        if (callback != null) {
            callback.onMapReady(new GoogleMap(view));
        }
        return view;
    }
}
