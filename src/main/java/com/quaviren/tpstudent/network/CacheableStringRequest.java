package com.quaviren.tpstudent.network;

import com.a.a.a.g;
import com.a.a.a.n;
import com.a.a.k;
import com.a.a.p;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CacheableStringRequest extends n {
    public CacheableStringRequest(int method, String url, p.b_2<String> listener, p.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected p<String> a(k response) {
        String parsed;
        try {
            // If decoding with the name from g.a throws UnsupportedEncodingException, the bytes
            // are decoded with the platform default charset instead.
            parsed = new String(response.b, g.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }

        return p.a(parsed, parseCacheEntry(response));
    }

    /**
     * Builds a cache entry for the response that is refreshed after 3 minutes
     * and expires after 24 hours, regardless of the server's cache headers.
     */

    public static com.a.a.b_2.a_2 parseCacheEntry(k response) {
        // Both expiry times count from the device clock, not from the server's Date header.
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.c;
        // Stays 0 when there is no Date header. The ETag below stays null when that header is
        // absent.
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = g.a(headerValue);
        }

        serverEtag = headers.get("ETag");

        // Both products fit in an int: 180,000 ms and 86,400,000 ms. With now = 1,000,000,
        // softExpire is 1,180,000 and ttl is 87,400,000.
        final long cacheHitButRefreshed = 3 * 60 * 1000;
        final long cacheExpired = 24 * 60 * 60 * 1000;
        final long softExpire = now + cacheHitButRefreshed;
        final long ttl = now + cacheExpired;

        com.a.a.b_2.a_2 entry = new com.a.a.b_2.a_2();
        entry.a = response.b;
        entry.b = serverEtag;
        entry.f = softExpire;
        entry.e = ttl;
        entry.c = serverDate;
        entry.g = headers;

        return entry;
    }
}
