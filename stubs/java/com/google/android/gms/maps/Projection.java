// Stand-in for Google Maps' Projection: the visible box of a Web Mercator world 256 dp * 2^zoom wide, centred on the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final double widthDp, heightDp;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * Camera bearing and tilt are ignored, so the box is always north-up, unlike the real
     * projection.
     */
    public VisibleRegion getVisibleRegion() {
        double world = 256 * Math.pow(2, camera.zoom);
        double halfLng = Math.min(widthDp / 2 * 360 / world, 179.999999);
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        LatLng sw = new LatLng(latitude(y + heightDp / 2, world), camera.target.longitude - halfLng);
        LatLng ne = new LatLng(latitude(y - heightDp / 2, world), camera.target.longitude + halfLng);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    private static double latitude(double y, double world) {
        y = Math.max(0, Math.min(world, y));
        return 90 - Math.toDegrees(2 * Math.atan(Math.exp((y / world - 0.5) * 2 * Math.PI)));
    }
}
