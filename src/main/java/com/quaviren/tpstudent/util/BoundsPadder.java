package com.quaviren.tpstudent.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

/**
 * Utility methods to pad a LatLngBounds by a percentage.
 */
public class BoundsPadder {
    /**
     * Half of the scaled amount is applied at each of the two corners. The total growth is
     * therefore percentage times the value from SphericalUtil.computeDistanceBetween. A percentage of 0 leaves the
     * corners unchanged.
     */
    public static LatLngBounds expand(LatLngBounds boundsIn, double percentage) {
        double distance = SphericalUtil.computeDistanceBetween(boundsIn.northeast, boundsIn.southwest) * percentage;
        double heading1 = SphericalUtil.computeHeading(boundsIn.southwest, boundsIn.northeast);
        LatLng expandedMax = SphericalUtil.computeOffset(boundsIn.northeast, distance / 2, heading1);
        double heading2 = SphericalUtil.computeHeading(boundsIn.northeast, boundsIn.southwest);
        LatLng expandedMin = SphericalUtil.computeOffset(boundsIn.southwest, distance / 2, heading2);
        return LatLngBounds.builder()
                .include(expandedMax)
                .include(expandedMin)
                .build();
    }
}
