package com.quaviren.tpstudent.network;

import android.content.Context;
import android.util.Base64;

import com.a.a.a.k;
import com.a.a.a.n;
import com.a.a.e;
import com.a.a.p;
import com.a.a.r;
import com.a.a.u;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {

    /**
     * callback must not be null. A null one is only dereferenced when the response or error
     * arrives, not at this call.
     */
    public static void putJson(final Context context, final String url, final JSONObject requestBody, final ResponseCallback callback) {
            // 2 = PUT
            k jsonRequest = new k(2, url, requestBody, new p.b_2<JSONObject>() {
                @Override
                public void a(JSONObject response) {
                    callback.onResponse(response);
                }
            }, new p.a_2() {
                @Override
                public void a(u error) {
                    callback.onError(error);
                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> g() {
                    String credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
                    // NO_WRAP is needed because the default Base64 flags add line breaks, which
                    // are not allowed in a header value. getBytes uses the platform default
                    // charset.
                    String auth = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + auth);
                    return headers;
                }

                @Override
                protected Map<String, String> l() {
                    return new HashMap<>();
                }
            };

            jsonRequest.a(new e(
                    10000,
                    0,
                    1.0F));

            RequestQueueManager.getInstance(context).addToRequestQueue(jsonRequest);
    }

    public static void postJson(Context context, String url, JSONObject bodyData, final ResponseCallback callback) {

        // 1 = POST
        k postRequest = new k(1, url, bodyData,
                new p.b_2<JSONObject>() {
                    @Override
                    public void a(JSONObject result) {

                        callback.onResponse(result);
                    }
                },
                new p.a_2() {

                    @Override
                    public void a(u error) {

                        callback.onError(error);
                    }
                }

        );

        // This r returns 50000 from both a() and b(), and its a(u) ignores the argument.
        postRequest.a(new r() {
            @Override
            public int a() {
                return 50000;
            }

            @Override
            public void a(u u) {

            }

            @Override
            public int b() {
                return 50000;
            }
        });
        postRequest.a(new e(
                10000,
                0,
                1.0F));

        RequestQueueManager.getInstance(context).addToRequestQueue(postRequest);
    }

    /**
     * Goes through CacheableStringRequest, so responses follow its fixed 3-minute refresh and
     * 24-hour expiry whatever the server's headers say.
     */
    public static void getString(Context context, String url, final ResponseCallback callback) {

        // 0 = GET
        CacheableStringRequest getRequest = new CacheableStringRequest (0, url,
                new p.b_2<String>() {
                    @Override
                    public void a(String result) {
                        callback.onResponse(result);
                    }
                },
                new p.a_2() {
                    @Override
                    public void a(u error) {
                        callback.onError(error);
                    }
                }
        ) {
        };

        getRequest.a(new e(
                10000,
                0,
                1.0F));

        RequestQueueManager.getInstance(context).addToRequestQueue(getRequest);
    }

    /**
     * Uses n directly, so the 3-minute and 24-hour cache policy of getString does not apply.
     */
    public static void getStringRaw(Context context, String url, final ResponseCallback callback) {
            // 0 = GET
            n getRequest = new n (0, url,
                    new p.b_2<String>() {
                        @Override
                        public void a(String result) {
                            callback.onResponse(result);
                        }
                    },
                    new p.a_2() {
                        @Override
                        public void a(u error) {
                            callback.onError(error);
                        }
                    }
            ) {
            };

            getRequest.a(new e(
                    10000,
                    0,
                    1.0F));

            RequestQueueManager.getInstance(context).addToRequestQueue(getRequest);
    }

    /**
     * Sends no request body. Only the Authorization header is added, and it is built the same way
     * as in putJson.
     */
    public static void postStringWithAuth(Context context, String url, final ResponseCallback callback) {

            // 1 = POST
            n postRequest = new n(1, url,
                    new p.b_2<String>() {
                        @Override
                        public void a(String result) {

                            callback.onResponse(result);
                        }
                    },
                    new p.a_2() {

                        @Override
                        public void a(u error) {
                            callback.onError(error);
                        }
                    }

            ) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> g() {
                    String credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
                    String auth = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic " + auth);
                    return headers;
                }
            };

            postRequest.a(new e(
                    10000,
                    0,
                    1.0F));

            RequestQueueManager.getInstance(context).addToRequestQueue(postRequest);
    }
}
