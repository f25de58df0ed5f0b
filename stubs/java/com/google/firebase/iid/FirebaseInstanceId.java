// Stand-in for Firebase's FirebaseInstanceId: an id made once (UUID) and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String KEY = "id";
    private static FirebaseInstanceId instance;
    private String id;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** The id's token, made on first use. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = prefs();
        if (id == null && prefs != null) id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            if (prefs != null) prefs.edit().putString(KEY, id).apply();
        }
        // Here the token is the id itself; Firebase's token is a separate value issued by its
        // servers.
        return Tasks.forResult(new InstanceIdResult(id));
    }

    /** Deletes the id; the next getInstanceId() makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        // Allowed on the main thread in this stub; Firebase throws IOException there.
        id = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().remove(KEY).apply();
    }

    // The real library finds the app through FirebaseApp; here the process's Application is used, when there is one.
    private static SharedPreferences prefs() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }
}
