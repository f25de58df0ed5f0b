/*
 * Receives a request's result as a JSONObject or String, or its VolleyError.
 */
package com.quaviren.tpstudent.network;

import com.android.volley.VolleyError;

public interface ResponseCallback {

        void onResponse(Object response);

        void onError(final VolleyError error);
}
