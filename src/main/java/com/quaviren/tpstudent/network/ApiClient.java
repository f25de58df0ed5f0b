/*
 * Wraps Volley to send GET, POST and PUT requests whose listeners forward a success result to
 * ResponseCallback.onResponse and a VolleyError to ResponseCallback.onError. Every method sets the
 * same retry policy, hands the request to the single queue held by RequestQueueManager and returns
 * at once, so results arrive later through the callback. The JSON methods deliver a JSONObject and
 * the string methods a String, both typed as Object, so callers cast according to the method they
 * called. getString answers through CacheableStringRequest's fixed cache lifetimes, while
 * getStringRaw follows the server's cache headers as a plain StringRequest does.
 */
package com.quaviren.tpstudent.network;

import android.content.Context;
import android.util.Base64;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Sends requestBody as a JSON PUT with a Basic Authorization header and expects a JSON object
     * back. A reply body that is not a JSON object, empty included, reaches onError as a parse
     * failure instead of onResponse.
     */
    public static void putJson(final Context context, final String url, final JSONObject requestBody, final ResponseCallback callback) {
            // 2 = PUT
            JsonObjectRequest jsonRequest = new JsonObjectRequest(2, url, requestBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {
                    String credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
                    // NO_WRAP stops Base64 from appending a line break, which would otherwise end
                    // up inside the header value; the map is rebuilt on every getHeaders call.
                    String auth = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + auth);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };

            // A 10000 ms timeout with 0 retries gives exactly one attempt, so a slow server yields
            // a TimeoutError after 10 s, and the 1.0 backoff multiplier never comes into play; the
            // other methods use the same values.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0F));

            // The first getInstance call builds the shared queue from this context's application
            // context, and later calls reuse it.
            RequestQueueManager.getInstance(context).addToRequestQueue(jsonRequest);
    }

    /**
     * Same JSON flow as putJson but sent as POST and without the Authorization header.
     */
    public static void postJson(Context context, String url, JSONObject bodyData, final ResponseCallback callback) {

        // 1 = POST
        JsonObjectRequest postRequest = new JsonObjectRequest(1, url, bodyData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {

                        callback.onResponse(result);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.onError(error);
                    }
                }

        );

        // This RetryPolicy returns 50000 from both getters, and its retry ignores the argument.
        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError u) {

            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                1.0F));

        RequestQueueManager.getInstance(context).addToRequestQueue(postRequest);
    }

    /**
     * Within 3 minutes of a stored response the callback is served from cache with no network
     * call; between 3 minutes and 24 hours the cached string is delivered and a network refresh
     * may call onResponse a second time; after 24 hours the request goes to the network.
     */
    public static void getString(Context context, String url, final ResponseCallback callback) {

        // 0 = GET
        CacheableStringRequest getRequest = new CacheableStringRequest (0, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        callback.onResponse(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        ) {
        };

        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                1.0F));

        RequestQueueManager.getInstance(context).addToRequestQueue(getRequest);
    }

    /**
     * Uses StringRequest directly, so the 3-minute and 24-hour cache policy of getString does not apply.
     */
    public static void getStringRaw(Context context, String url, final ResponseCallback callback) {
            // 0 = GET
            StringRequest getRequest = new StringRequest (0, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            callback.onResponse(result);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onError(error);
                        }
                    }
            ) {
            };

            getRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0F));

            RequestQueueManager.getInstance(context).addToRequestQueue(getRequest);
    }

    /**
     * Sends params as a form body. The Authorization header is built the same way as in putJson.
     */
    public static void postStringWithAuth(Context context, String url, final Map<String, String> params, final ResponseCallback callback) {

            // 1 = POST
            StringRequest postRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {

                            callback.onResponse(result);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onError(error);
                        }
                    }

            ) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {
                    // Built the same way as in putJson, so a change to the credentials must be
                    // made in both places.
                    String credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
                    String auth = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + auth);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map into the body when the request is sent, so the
                    // caller's map is read at dispatch time and is not copied here; a null or
                    // empty map sends no body.
                    return params;
                }
            };

            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0F));

            RequestQueueManager.getInstance(context).addToRequestQueue(postRequest);
    }
}
