/*
 * A StringRequest that decodes the body with the response's charset and attaches a cache entry
 * with fixed lifetimes, ignoring the server's Cache-Control and Expires headers.
 * parseNetworkResponse runs on a Volley worker thread and calls the static parseCacheEntry, which
 * can also be used on its own for any NetworkResponse.
 */
package com.quaviren.tpstudent.network;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CacheableStringRequest extends StringRequest {
    public CacheableStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // If decoding with the name from parseCharset throws UnsupportedEncodingException, the bytes
            // are decoded with the platform default charset instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        // Handing over the entry lets Volley keep the body in its cache, keyed by URL by default,
        // when the request is cacheable.
        return Response.success(parsed, parseCacheEntry(response));
    }

    /**
     * Builds a cache entry for the response that is refreshed after 3 minutes
     * and expires after 24 hours, regardless of the server's cache headers.
     */

    public static com.android.volley.Cache.Entry parseCacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        // Stays 0 when the response carries no Date header.
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        serverEtag = headers.get("ETag");

        final long cacheHitButRefreshed = 3 * 60 * 1000;
        final long cacheExpired = 24 * 60 * 60 * 1000;
        // Example: a response parsed at now = 1,000,000 ms gets softTtl 1,180,000 and ttl
        // 87,400,000; before softTtl Volley answers from cache alone, and until ttl it answers
        // from cache plus a background refresh.
        final long softExpire = now + cacheHitButRefreshed;
        final long ttl = now + cacheExpired;

        com.android.volley.Cache.Entry entry = new com.android.volley.Cache.Entry();
        entry.data = response.data;
        // Null when there is no ETag header; when present, Volley can send it back as
        // If-None-Match when refreshing.
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }
}
