/*
 * Hosts a map view that draws either a track of geo locations with start and end points, or a
 * single point taken from a hotspot or the user's location. The factory methods fill fields before
 * any view exists. setUpMap hides the view, waits for the map asynchronously, sets it up, shows
 * it, and then draws from those fields. The lifecycle callbacks pass events on to the map view.
 * Until the map is ready, setLocationData and setUserLocation only store data, and the drawing
 * methods return early because map is null.
 */
package com.melvitra.amvautologg.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.collect.Lists;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.network.models.GeoLocation;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.widgets.ScrollableMapView;

import java.util.List;

public class MapFragment extends Fragment {

    /**
     * These four constants give two opposite corners, north-east and south-west, of the fallback
     * box shown when there is nothing to frame.
     */
    private static final double BOUNDS_NORTH = 49.02;
    private static final double BOUNDS_EAST = 17.17;
    private static final double BOUNDS_SOUTH = 46.41;
    private static final double BOUNDS_WEST = 9.53;

    @BindView(R.id.map) ScrollableMapView mapView;

    private Hotspot hotspot;
    private final List<GeoLocation> locationList = Lists.newArrayListWithExpectedSize(100);
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * Stays null until onMapReady, and every drawing path checks it first.
     */
    GoogleMap map;
    private final List<Marker> markers = Lists.newArrayListWithExpectedSize(100);
    private Location userLocation = null;
    private Unbinder unbinder;

    public static MapFragment newInstance(List<GeoLocation> locations, LatLng startPoint, LatLng endPoint) {
        MapFragment fragment = new MapFragment();
        fragment.locationList.addAll(locations);
        fragment.startPoint = startPoint;
        fragment.endPoint = endPoint;
        return fragment;
    }

    public static MapFragment newInstance(Hotspot hotspot) {
        MapFragment fragment = new MapFragment();
        fragment.hotspot = hotspot;
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The map view must get onCreate with the saved state before any other lifecycle call is
        // passed to it.
        mapView.onCreate(savedInstanceState);
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override public void onDestroyView() {
        // The map view is destroyed before unbind, while the bound field still refers to it.
        mapView.onDestroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpMap();
    }

    /**
     * A null list keeps the current locations, but the start and end points are always replaced,
     * even with null.
     */
    public void setLocationData(List<GeoLocation> locations, LatLng startPoint, LatLng endPoint) {
        if (locations != null) {
            locationList.clear();
            locationList.addAll(locations);
        }

        this.startPoint = startPoint;
        this.endPoint = endPoint;

        addDetailsToMap();
    }

    public void setUserLocation(Location location) {
        userLocation = location;
        showUserLocationIfPossible();
    }

    /**
     * Redraws the track from scratch. Start and end markers are added only when both points are
     * non-null. Each valid location adds a marker and widens the bounds, and each endpoint widens
     * them only if it is valid on its own. If any point was included, the camera frames them with
     * 60 px padding; otherwise it shows the fallback box. Example: an empty list with start (0,0)
     * and end null adds no markers and falls back.
     */
    public void addDetailsToMap() {
        if (map == null) {
            return;
        }

        map.clear();
        markers.clear();
        boolean forceBounds = false;

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        MarkerOptions markerOptions;
        if (startPoint != null && endPoint != null) {
            markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.trackpoint))).position(startPoint);
            Marker startPointMarker = map.addMarker(markerOptions);

            markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.trackpoint))).position(endPoint);
            Marker endPointMarker = map.addMarker(markerOptions);

            markers.add(startPointMarker);
            markers.add(endPointMarker);
        }

        for (GeoLocation location : locationList) {
            final LatLng latLng = new LatLng(location.latitude, location.longitude);
            // A location at exactly (0,0) is skipped: it gets no marker and does not widen the
            // bounds.
            if (isLatLngValid(latLng)) {
                markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.trackpoint))).position(latLng);
                Marker marker = map.addMarker(markerOptions);
                markers.add(marker);
                builder.include(latLng);
                forceBounds = true;
            }
        }

        if (isLatLngValid(startPoint)) {
            builder.include(startPoint);
            forceBounds = true;
        }
        if (isLatLngValid(endPoint)) {
            builder.include(endPoint);
            forceBounds = true;
        }

        // LatLngBounds.Builder.build throws when nothing was included, so the flag guards it.
        if (forceBounds) {
            final CameraUpdate camUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 60);
            // runs at once when the map has loaded already, else once it has
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override public void onMapLoaded() {
                    map.animateCamera(camUpdate);
                }
            });
        } else {
            showAustriaBoundsOnMap();
        }
    }

    /**
     * Single-point view. A null point only clears the map. An invalid point clears the map and
     * then shows the fallback box. A valid point gets one marker, anchored at its icon's
     * bottom-left corner, and the camera zooms to 15.5.
     */
    public void addDetailsToMap(LatLng latLng) {
        if (map == null) {
            return;
        }

        map.clear();

        if (latLng != null) {
            if (isLatLngValid(latLng)) {
                MarkerOptions markerOptions = new MarkerOptions().anchor(0.0f, 1.0f)
                        .icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.trackpoint)))
                        .position(latLng);
                map.addMarker(markerOptions);

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
            } else {
                showAustriaBoundsOnMap();
            }
        }
    }

    /**
     * Only null or exactly (0,0) are rejected, so (0, 12.3) counts as valid.
     */
    private boolean isLatLngValid(LatLng latLng) {
        return latLng != null && (latLng.latitude != 0 || latLng.longitude != 0);
    }

    /**
     * The bounds update waits for the map-loaded callback, because newLatLngBounds needs the map
     * to be laid out.
     */
    private void showAustriaBoundsOnMap() {
        if (map == null) {
            return;
        }

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(BOUNDS_NORTH, BOUNDS_EAST));
        builder.include(new LatLng(BOUNDS_SOUTH, BOUNDS_WEST));
        final CameraUpdate camUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 1);
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override public void onMapLoaded() {
                map.animateCamera(camUpdate);
            }
        });
    }

    /**
     * Draws the drawable onto an ARGB_8888 bitmap at its intrinsic size, because the marker icon
     * factory takes a bitmap. The drawable must have a positive intrinsic width and height.
     */
    private Bitmap getBitmap(int drawableRes) {
        final Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        final Canvas canvas = new Canvas();
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Draws nothing until both the map and a location exist. setUpMap calls this again once the
     * map is ready.
     */
    private void showUserLocationIfPossible() {
        if (map != null && userLocation != null) {
            addDetailsToMap(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
        }
    }

    private void setUpMap() {
        if (mapView == null) {
            return;
        }

        // The map stays hidden until onMapReady has set it up.
        mapView.setVisibility(View.GONE);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override public void onMapReady(GoogleMap googleMap) {
                // A callback that arrives after the fragment has lost its context is ignored.
                if (getContext() == null) {
                    return;
                }

                map = googleMap;

                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setAllGesturesEnabled(true);
                map.getUiSettings().setMapToolbarEnabled(false);
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                MapsInitializer.initialize(getContext());

                mapView.setVisibility(View.VISIBLE);

                // A hotspot with non-zero coordinates shows its point. A hotspot at (0,0) falls
                // back to the user location, if one is set. With no hotspot, the track is drawn.
                if (hotspot != null) {
                    if (hotspot.latitude != 0 || hotspot.longitude != 0) {
                        addDetailsToMap(new LatLng(hotspot.latitude, hotspot.longitude));
                    } else {
                        showUserLocationIfPossible();
                    }
                } else {
                    addDetailsToMap();
                }

                mapView.onResume();
            }
        });
    }
}
