/*
 * Holds a route's LatLng points and a spherical interpolator, both package-private.
 */
package com.quaviren.tpstudent.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RouteData {
    ArrayList<LatLng> points = new ArrayList<>();
    Interpolator interpolator = new Interpolator.SphericalInterpolator();
}
