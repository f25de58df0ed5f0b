package com.quaviren.tpstudent.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class RequestQueueManager {

    private static RequestQueueManager instance;
    private RequestQueue requestQueue;
    private static Context appContext;

    /**
     * This runs once. Contexts passed to later getInstance calls are ignored, so the first
     * caller's application context is kept.
     */
    private RequestQueueManager(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    /**
     * synchronized so two threads cannot both build the instance.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance==null)
            instance = new RequestQueueManager(context);

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
