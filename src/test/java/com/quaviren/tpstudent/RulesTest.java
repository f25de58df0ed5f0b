/*
 * Checks the helpers the app builds on, under Robolectric. PreferenceStore must return each
 * supported type as stored, and must fall back to the caller's default when the type does not
 * match or the key is removed. TimeUtils parses device timestamps, and the two Interpolator kinds
 * and BoundsPadder must produce the expected geometry. CacheableStringRequest decodes bodies using
 * the response charset and builds cache entries timed from the local clock. Each test builds its
 * own inputs and depends on no other.
 */
package com.quaviren.tpstudent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.quaviren.tpstudent.network.CacheableStringRequest;
import com.quaviren.tpstudent.util.BoundsPadder;
import com.quaviren.tpstudent.util.Interpolator;
import com.quaviren.tpstudent.util.PreferenceStore;
import com.quaviren.tpstudent.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/** The rules the jobs rest on: stored settings, times, map geometry and the response cache. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void preferenceStoreKeepsEachTypeAndFallsBackToTheDefault() {
        // Robolectric's application provides a real preferences-backed context, so values written
        // by put are visible to the following get calls in the same test.
        Context context = RuntimeEnvironment.getApplication();
        // One key per type. 1L << 40 lies outside int range, and 0.1 + 0.2 is not exactly 0.3, so
        // a long or double that lost precision would fail the exact equals comparison.
        Object[][] values = {{"i", 7}, {"s", "text"}, {"b", true}, {"l", 1L << 40}, {"f", 2.5f}, {"d", 0.1 + 0.2}};
        for (Object[] value : values) PreferenceStore.put(context, (String) value[0], value[1]);
        // defaultOf supplies a default of the same boxed type, so assertEquals compares with
        // Object equals and a value returned as a different boxed type would not match.
        for (Object[] value : values) assertEquals(value[1], PreferenceStore.get(context, (String) value[0], defaultOf(value[1])));
        // Key "i" holds an int, so asking for it with a String default must return that default
        // rather than a converted or failed value.
        assertEquals("other", PreferenceStore.get(context, "i", "other"));
        assertEquals(false, PreferenceStore.get(context, "s", false));
        PreferenceStore.remove(context, "s");
        assertEquals("gone", PreferenceStore.get(context, "s", "gone"));
    }

    /**
     * Returns a zero-like value of the same boxed type as its argument; anything not matched
     * earlier falls through to Double, which covers the last entry in values.
     */
    private static Object defaultOf(Object value) {
        if (value instanceof Integer) return 0;
        if (value instanceof String) return "";
        if (value instanceof Boolean) return false;
        if (value instanceof Long) return 0L;
        if (value instanceof Float) return 0f;
        return 0.0;
    }

    @Test
    public void deviceTimesParseInEnglishMonthNamesOrGiveZero() {
        // GregorianCalendar uses the default time zone, so the expected value and the parser both
        // read the time as local; dividing by 1000 turns milliseconds into whole seconds.
        long expected = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9).getTimeInMillis() / 1000;
        assertEquals(expected, TimeUtils.parseToEpochSeconds("05-Mar-2024 14:07:09"));
        // A numeric month in another layout does not match the expected pattern, and the parser
        // returns 0 instead of throwing.
        assertEquals(0, TimeUtils.parseToEpochSeconds("2024-03-05 14:07:09"));
    }

    @Test
    public void sphericalInterpolationFollowsTheGreatCircle() {
        Interpolator spherical = new Interpolator.SphericalInterpolator();
        // Two equator points a quarter turn apart, so halfway along the great circle lies at
        // longitude 45.
        LatLng from = new LatLng(0, 0), to = new LatLng(0, 90);
        assertNear(from, spherical.interpolate(0, from, to));
        assertNear(to, spherical.interpolate(1, from, to));
        assertNear(new LatLng(0, 45), spherical.interpolate(0.5f, from, to));
        LatLng pole = new LatLng(90, 0), onMeridian = new LatLng(0, 0);
        // From the equator to the north pole along the same meridian, halfway is latitude 45.
        assertNear(new LatLng(45, 0), spherical.interpolate(0.5f, onMeridian, pole));
        // When both ends are the same position, the very from instance is returned, which
        // assertSame checks by identity.
        assertSame(from, spherical.interpolate(0.5f, from, new LatLng(0, 0)));
    }

    @Test
    public void linearInterpolationTakesTheShortWayAcrossTheAntimeridian() {
        // Longitudes 170 and -170 are 20 degrees apart across the antimeridian, so a quarter of
        // the way is 170 + 5 = 175. Latitude moves linearly: 10 + 0.25 * 10 = 12.5.
        LatLng point = new Interpolator.LinearInterpolator().interpolate(0.25f, new LatLng(10, 170), new LatLng(20, -170));
        assertEquals(12.5, point.latitude, 1e-9);
        assertEquals(175, point.longitude, 1e-9);
        // At three quarters the longitude passes 180, since 170 + 15 = 185, and wraps to -175.
        assertEquals(-175, new Interpolator.LinearInterpolator().interpolate(0.75f, new LatLng(0, 170), new LatLng(0, -170)).longitude, 1e-9);
    }

    @Test
    public void paddingGrowsTheBoundsDiagonalByTheShare() {
        LatLngBounds bounds = LatLngBounds.builder().include(new LatLng(26.80, 75.70)).include(new LatLng(26.95, 75.90)).build();
        // A share of 0 must leave both corners unchanged within assertNear's 1e-6 degree
        // tolerance.
        LatLngBounds same = BoundsPadder.expand(bounds, 0);
        assertNear(bounds.southwest, same.southwest);
        assertNear(bounds.northeast, same.northeast);
        LatLngBounds padded = BoundsPadder.expand(bounds, 0.5);
        assertTrue(padded.contains(bounds.southwest) && padded.contains(bounds.northeast));
        double diagonal = SphericalUtil.computeDistanceBetween(bounds.southwest, bounds.northeast);
        // With share 0.5, the corner-to-corner distance must become 1.5 times the original, within
        // one metre.
        assertEquals(1.5 * diagonal, SphericalUtil.computeDistanceBetween(padded.southwest, padded.northeast), 1);
    }

    @Test
    public void cachedAnswersFollowTheCharsetAndExpireOnTheAppsClock() {
        Map<String, String> headers = new HashMap<>();
        // The accented character is a single byte in ISO-8859-1, so only decoding with the charset
        // named in Content-Type gives back the same string.
        headers.put("Content-Type", "text/plain; charset=ISO-8859-1");
        byte[] body = "café".getBytes(StandardCharsets.ISO_8859_1);
        // Calling parseNetworkResponse from a subclass exposes its Response result directly; the
        // listener arguments are null because nothing is delivered.
        var request = new CacheableStringRequest(0, "http://school.example/x", null, null) {
            String parse(NetworkResponse response) {
                return parseNetworkResponse(response).result;
            }
        };
        assertEquals("café", request.parse(new NetworkResponse(body, headers)));

        // before and the later currentTimeMillis call bracket parseCacheEntry. The soft TTL must
        // be 180 000 ms (three minutes) and the hard TTL 86 400 000 ms (one day) after the clock
        // at parse time.
        long before = System.currentTimeMillis();
        Cache.Entry entry = CacheableStringRequest.parseCacheEntry(new NetworkResponse(body, headers));
        assertTrue(entry.softTtl - before >= 180_000 && entry.softTtl - System.currentTimeMillis() <= 180_000);
        assertTrue(entry.ttl - before >= 86_400_000 && entry.ttl - System.currentTimeMillis() <= 86_400_000);
        // Without Date or ETag headers, serverDate stays 0 and etag stays null, while the body
        // bytes are kept unchanged.
        assertEquals(0, entry.serverDate);
        assertEquals(null, entry.etag);
        assertArrayEquals(body, entry.data);
        headers.put("Date", "Tue, 05 Mar 2024 14:07:09 GMT");
        headers.put("ETag", "\"v1\"");
        entry = CacheableStringRequest.parseCacheEntry(new NetworkResponse(body, headers));
        // With a Date header, serverDate becomes that header's time in epoch milliseconds, and the
        // ETag is kept with its quotes.
        assertEquals(1709647629000L, entry.serverDate);
        assertEquals("\"v1\"", entry.etag);
        // Expiry follows the local clock, not the server date, so the entry counts as live even
        // though the Date header is in the past.
        assertFalse(entry.isExpired());
    }

    /**
     * Compares both coordinates within 1e-6 degrees to absorb floating-point error from the
     * spherical math.
     */
    private static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }
}
