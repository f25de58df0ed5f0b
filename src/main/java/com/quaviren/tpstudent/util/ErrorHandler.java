/*
 * Turns a VolleyError into a short toast and, for an authentication failure, ends the session: it
 * clears the Volley cache, removes the stored session and settings keys through PreferenceStore
 * and opens SignIn. The checks run from the most specific type down, and an error of a type not
 * listed shows nothing.
 */
package com.quaviren.tpstudent.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.trackmybus.SignIn;

public class ErrorHandler {

    public static void handleError(VolleyError volleyError, Context context) {
        // NoConnectionError is a subclass of NetworkError, so it must be tested here, ahead of the
        // NetworkError branch, to get this message.
        if(volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
            Toast.makeText(context, "No Internet Connection found !", Toast.LENGTH_SHORT).show();
        }
        else if(volleyError instanceof AuthFailureError) {
                // Session is no longer valid: clear cached responses and stored session data
                RequestQueueManager.getInstance(context).getRequestQueue().getCache().clear();
                // Each remove commits on its own; the language and map-type settings go along with
                // the session, so they fall back to their defaults. A key stored elsewhere is not
                // cleared unless it is listed here.
                PreferenceStore.remove(context,"LOGIN_STATUS");
                PreferenceStore.remove(context,"USER_UNIQUE_INSTALLATION_ID");
                PreferenceStore.remove(context,"FIREBASE_ID");
                PreferenceStore.remove(context,"ACCESS_TOKEN");
                PreferenceStore.remove(context,"USER_ROLE");
                PreferenceStore.remove(context,"REFRESH_TOKEN");
                PreferenceStore.remove(context,"STUDENT_UNIQUE_ID");
                PreferenceStore.remove(context,"STUDENT_NAME");
                PreferenceStore.remove(context,"STUDENT_PROFILE_IMAGE");
                PreferenceStore.remove(context,"IMAGE_PATH");
                PreferenceStore.remove(context,"ACCOUNT_STATUS");
                PreferenceStore.remove(context,"ACCOUNT_ACCESS_START_TIME");
                PreferenceStore.remove(context,"ACCOUNT_ACCESS_END_TIME");
                PreferenceStore.remove(context,"APP_LANGUAGE_CODE");
                PreferenceStore.remove(context,"MAP_TYPE_CODE");
                PreferenceStore.remove(context,"STUDENT_STATUS");
                PreferenceStore.remove(context,"APP_LANGUAGE");
                PreferenceStore.remove(context,"USER_STUDENT_VERIFICATION");

                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
                // application context.
                context.startActivity(new Intent(context, SignIn.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Toast.makeText(context, "Your session has been expired !", Toast.LENGTH_SHORT).show();
        }
        else if(volleyError instanceof ServerError) {
            // Status 400 gets its own message; any other status from the server, such as 500,
            // falls to the generic one.
            if(volleyError.networkResponse.statusCode == 400) {
                Toast.makeText(context, "No Data found with given details !", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(context, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
        else if(volleyError instanceof NetworkError) {
            Toast.makeText(context, "Network Error !", Toast.LENGTH_SHORT).show();
        }
        else if(volleyError instanceof ParseError) {
            Toast.makeText(context, "Data Parse Error !", Toast.LENGTH_SHORT).show();
        }
    }
}
