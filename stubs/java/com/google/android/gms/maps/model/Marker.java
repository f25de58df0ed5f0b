// Stand-in for Google Maps' Marker: the state of one marker on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private float rotation;
    private final String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; }

    public void setRotation(float rotation) { this.rotation = rotation; }

    public String getTitle() { return title; }

    public void showInfoWindow() { infoWindowShown = title != null; }
}
