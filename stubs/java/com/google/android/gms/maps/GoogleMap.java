// Stand-in for Google Maps' GoogleMap: keeps the map type and camera of a plain panel; no tiles are drawn.
package com.google.android.gms.maps;

import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

    private final View view;
    private int mapType = MAP_TYPE_NORMAL;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

    GoogleMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) { mapType = type; }

    public int getMapType() { return mapType; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only: the markers on the panel, in the order they were added. */
    public List<Marker> getMarkers() { return markers; }

    public void moveCamera(CameraUpdate update) { camera = update.position; }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        // Before the panel is laid out, the screen size stands in for its size.
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        return new Projection(camera, w / dm.density, h / dm.density);
    }
}
