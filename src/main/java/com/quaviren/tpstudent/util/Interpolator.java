package com.quaviren.tpstudent.util;

import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

import com.google.android.gms.maps.model.LatLng;

/**
 * An Interpolator computes a point between two points on the Earth's surface.
 */
public interface Interpolator {
    /**
     * Get the interpolated point between two points for a float value between 0 and 1 inclusive.
     */
    LatLng interpolate(float value, LatLng from, LatLng to);

    /**
     * Spherical interpolator along the great circle between two points.
     */
    class SphericalInterpolator implements Interpolator {
        /**
         * Returns a when sin(angle) is near zero. That covers equal points, where the division
         * would be by zero, and nearly opposite points, where no single great circle is defined.
         */
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Spherical linear interpolation (slerp).
            double fromLat = toRadians(a.latitude);
            double fromLng = toRadians(a.longitude);
            double toLat = toRadians(b.latitude);
            double toLng = toRadians(b.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Computes Spherical interpolation coefficients.
            double angle = centralAngle(a, b);
            double sinAngle = sin(angle);
            if (sinAngle < 1E-6) {
                return a;
            }

            // Weights for the two endpoints. With fraction 0.5 and a 90° angle, both are
            // sin(45°)/sin(90°) ≈ 0.707. Fraction 0 gives 1 and 0, which returns a.
            double aVal = sin((1 - fraction) * angle) / sinAngle;
            double bVal = sin(fraction * angle) / sinAngle;

            // Converts from polar to vector and interpolate.
            double x = aVal * cosFromLat * cos(fromLng) + bVal * cosToLat * cos(toLng);
            double y = aVal * cosFromLat * sin(fromLng) + bVal * cosToLat * sin(toLng);
            double z = aVal * sin(fromLat) + bVal * sin(toLat);

            // Converts interpolated vector back to polar.
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        /**
         * Returns radians in [0, π]. The haversine form stays accurate for very short distances,
         * where the slerp guard above depends on it.
         */
        private double centralAngle(LatLng a, LatLng b) {
            // Central angle between two points (haversine formula).
            double lat1 = toRadians(a.latitude);
            double lon1 = toRadians(a.longitude);
            double lat2 = toRadians(b.latitude);
            double lon2 = toRadians(b.longitude);
            return 2 * asin(sqrt(pow(sin((lat1 - lat2) / 2), 2) +
                    cos(lat1) * cos(lat2) * pow(sin((lon1 - lon2) / 2), 2)));
        }

    }

    /**
     * Simple linear interpolator for two points.
     */
    class LinearInterpolator implements Interpolator {
        /**
         * Treats latitude and longitude as flat coordinates. This is fine for short segments, but
         * it does not follow the great circle.
         */
        @Override
        public LatLng interpolate(float value, LatLng from, LatLng to) {
            double aLatLocal = from.latitude, bLatLocal = to.latitude;
            double aLngLocal = from.longitude, bLngLocal = to.longitude;
            double lat = (bLatLocal - aLatLocal) * value + aLatLocal;

            double dLng = (bLngLocal - aLngLocal);
            // Take the shorter way across the antimeridian.
            if (abs(dLng) > 180.0) {
                // Example: from 170 to -170 gives dLng = -340, which becomes +20. A gap of exactly
                // 180 is not flipped.
                dLng -= signum(dLng) * 360.0;
            }
            // The result can pass ±180 (170 + 20 at value 1 gives 190). The LatLng constructor
            // wraps longitude back into range.
            double lng = (dLng) * value + aLngLocal;
            return new LatLng(lat, lng);
        }
    }
}
