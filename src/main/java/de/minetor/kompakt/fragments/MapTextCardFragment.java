/*
 * Shows a card's HTML text next to a static, non-interactive Google map of the card's locations.
 * populateCardLayout gives the map container a generated id, renders the text, then builds a
 * lite-mode SupportMapFragment with createMapFragment and places it into that container through
 * the child fragment manager. The map is requested asynchronously with a MapReadyCallback;
 * setUpMap is the static helper that configures a ready map, and the click listeners it installs
 * are handed this fragment.
 */
package de.minetor.kompakt.fragments;

import android.text.Html;
import android.view.View;

import ch.handelszeitung.kompakt.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.CardFields;
import de.minetor.kompakt.contentful.model.ContentfulLocation;
import de.minetor.kompakt.internal.utils.LinkMovementHelper;
import de.minetor.kompakt.internal.utils.ViewUtils;
import de.minetor.kompakt.internal.views.KompaktTextView;

public class MapTextCardFragment extends CardFragment {

    /**
     * Generated id for the map container so a new map fragment instance can be placed into it.
     */
    private int mapViewId;

    /**
     * Initialize required member fields.
     */
    public MapTextCardFragment() {
        // 0 marks that no container id has been generated yet; populateCardLayout checks for it.
        this.mapViewId = 0;
    }

    /**
     * Configure the map: disable interaction, fit all locations and add a marker for each one.
     */
    static void setUpMap(MapTextCardFragment fragment, GoogleMap map) {
        // All gestures, zoom controls and the map toolbar are turned off, so the map acts as a
        // picture and taps reach only the two listeners set below.
        map.setMyLocationEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMapClickListener(new MapClickListener(fragment));
        map.setOnMarkerClickListener(new MarkerClickListener(fragment));
        // Bounds are fitted only for two or more locations; a single location keeps the camera set
        // in createMapFragment. For example, three locations give one camera move that frames all
        // three with the dimension padding, while zero locations leave both the camera and the
        // markers untouched.
        if (fragment.card.getFields().getLocations().size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Card card : fragment.card.getFields().getLocations()) {
                ContentfulLocation location = card.getFields().getLocation();
                builder.include(new LatLng(location.getLat(), location.getLon()));
            }
            // The padding is a pixel size from resources and is applied on each side of the fitted
            // bounds.
            int padding = fragment.getResources().getDimensionPixelSize(R.dimen.map_markers_padding);
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
        for (Card card : fragment.card.getFields().getLocations()) {
            CardFields fields = card.getFields();
            LatLng position = new LatLng(fields.getLocation().getLat(), fields.getLocation().getLon());
            // Every location gets the same default marker icon.
            BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
            map.addMarker(new MarkerOptions().position(position).icon(icon));
        }
    }

    public SupportMapFragment createMapFragment() {
        GoogleMapOptions mapOptions = new GoogleMapOptions();
        // Lite mode renders a static map image.
        mapOptions.liteMode(true);
        mapOptions.compassEnabled(false);

        // set center and zoom level of the map when there is only one marker
        if (card.getFields().getLocations().size() == 1) {
            CardFields locationFields = card.getFields().getLocations().get(0).getFields();
            int zoomLevel = card.getFields().getZoomLevel();
            LatLng position = new LatLng(locationFields.getLocation().getLat(), locationFields.getLocation().getLon());
            CameraPosition camera = CameraPosition.builder().target(position).zoom(zoomLevel).build();
            mapOptions.camera(camera);
        }

        return SupportMapFragment.newInstance(mapOptions);
    }

    @Override
    protected boolean canViewBeReused() {
        return false;
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_maptext_fragment;
    }

    @Override
    public void populateCardLayout(View rootView) {
        super.populateCardLayout(rootView);

        // When re-populating the view, assign previously generated ID if not 0.
        if (mapViewId == 0) {
            // Generated only once, so a repopulated view reuses the same id and the map fragment
            // is replaced in the same container.
            mapViewId = ViewUtils.generateViewId();
        }
        // The layout's map container takes the generated id, and the transaction below uses that
        // id to find it.
        rootView.findViewById(R.id.maptext_card_map).setId(mapViewId);

        KompaktTextView textView = (KompaktTextView) rootView.findViewById(R.id.mapcard_card_text);
        // Checks the raw text for null but displays the formatted cached text parsed as HTML.
        if (card.getFields().getText() != null) {
            textView.setText(Html.fromHtml(card.getFields().getFormattedCachedText()));
            // The link movement method makes links in the HTML text respond to taps.
            textView.setMovementMethod(LinkMovementHelper.getInstance(getKompaktApplication()));
        }

        SupportMapFragment mapFragment = createMapFragment();
        mapFragment.getMapAsync(new MapReadyCallback(this));
        // replace removes any map fragment already in the container; commit schedules the
        // transaction instead of running it at once.
        getChildFragmentManager().beginTransaction().replace(mapViewId, mapFragment).commit();
    }
}
