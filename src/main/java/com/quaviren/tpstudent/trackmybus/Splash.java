/*
 * Shows an animated logo, then on every resume runs an update check and, when no update flow is
 * started, decides which screen to open. When no update applies, a background thread waits 1500 ms
 * and reads the stored verification flag, login flag and student id. Only when all three are set
 * does it ask the checkStatus endpoint, storing the account, student, access-time and feedback
 * flags from the answer. It then opens MainActivity or InActiveAccountActivity; every other case
 * opens SignIn. Each branch finishes this activity after starting the next one, so Back does not
 * return to the splash.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.internal.LinkedTreeMap;
import com.quaviren.tpstudent.model.APISuccessResponse;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;

public class Splash extends AppCompatActivity implements Animation.AnimationListener {

    ImageView logoView;
    Animation logoAnimation;

    /**
     * Assigned in onCreate and again at the start of every checkForUpdate; startUpdateFlow uses
     * whichever instance was assigned last.
     */
    com.google.android.play.core.a.b_2 appUpdateManager;

    /**
     * Only the logo animation is set up here. Routing is not started from onCreate but from
     * checkForUpdate, which onResume calls right after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {          // life cycle method
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        appUpdateManager = com.google.android.play.core.a.c_2.a(this);

        logoView = findViewById(R.id.loclogo);
        logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logomove);
        logoView.setAnimation(logoAnimation);
        logoAnimation.setAnimationListener(this);




    }


    /**
     * Runs from onResume, so it executes on the first launch and again each time this activity
     * comes back to the foreground.
     */
    private void checkForUpdate() {
        appUpdateManager = com.google.android.play.core.a.c_2.a(this);

        appUpdateManager.a().a(new com.google.android.play.core.e.a_2<com.google.android.play.core.a.a_2>() {
            @Override
            public void a(com.google.android.play.core.a.a_2 appUpdateInfo) {
                // When c() returns 2 and a(1) is true, or c() returns 3, the update flow starts
                // and no routing happens in this pass. Any other result falls through to the
                // routing branch.
                if (appUpdateInfo.c() == 2
                        && appUpdateInfo.a(1)) {
                    startUpdateFlow(appUpdateInfo);


                } else if (appUpdateInfo.c() == 3) {
                    startUpdateFlow(appUpdateInfo);
                } else {

                    // The login flag is read before the thread starts and captured as final, while
                    // the other preferences are read inside the thread after the wait.
                    final boolean loginStatus = (boolean) PreferenceStore.get(Splash.this, "LOGIN_STATUS", false);


                    // The 1500 ms sleep runs on its own thread, so the thread that delivered the
                    // update callback is not held up.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);


                                Log.d("Login Status", String.valueOf(loginStatus));

                                boolean studentVerificationStatus = (boolean) PreferenceStore.get(Splash.this, "USER_STUDENT_VERIFICATION", false);

                                final String STUDENT_UNIQUE_ID = (String) PreferenceStore.get(Splash.this, "STUDENT_UNIQUE_ID", "");

                                // All three conditions must hold to reach the server check. For
                                // example, with the verification and login flags true but an empty
                                // student id, the else branch opens SignIn.
                                if (studentVerificationStatus && loginStatus && !STUDENT_UNIQUE_ID.isEmpty()) {
                                    if (loginStatus) {

                                        if (!STUDENT_UNIQUE_ID.isEmpty()) {
                                            final String ACCESS_TOKEN = (String) PreferenceStore.get(Splash.this, "ACCESS_TOKEN", "");

                                            // The same formatted URL is rebuilt in onResponse to
                                            // evict its cache entry, so the two format strings
                                            // must stay identical.
                                            ApiClient.getString(Splash.this, MessageFormat.format("https://school.example/api/v1.0/checkStatus/{0}?access_token={1}", STUDENT_UNIQUE_ID, ACCESS_TOKEN), new ResponseCallback() {
                                                @Override
                                                public void onError(VolleyError error) {
                                                    ErrorHandler.handleError(error, Splash.this);
                                                }

                                                @Override
                                                public void onResponse(Object response) {

                                                    final APISuccessResponse apiSuccessResponse = new com.google.gson.Gson().fromJson(response.toString(), APISuccessResponse.class);

                                                    // Removes the cache entry stored under this exact
                                                    // URL, so a later status check gets a fresh answer
                                                    // instead of this cached response.
                                                    RequestQueueManager.getInstance(Splash.this).getRequestQueue().getCache().remove(MessageFormat.format("https://school.example/api/v1.0/checkStatus/{0}?access_token={1}", STUDENT_UNIQUE_ID, ACCESS_TOKEN));

                                                    if ("success".equals(apiSuccessResponse.getStatus())) {
                                                        // toString is called on each value read from data,
                                                        // so every key used below must be present in the
                                                        // response.
                                                        LinkedTreeMap data = (LinkedTreeMap) apiSuccessResponse.getData();

                                                        Log.d("access_end_time ", data.get("access_end_time").toString());
                                                        Log.d("Status ", data.get("access_end_time").toString());

                                                        // Any value other than the exact text INACTIVE
                                                        // counts as active. For example, vehicle_status
                                                        // "ACTIVE" stores true and "INACTIVE" stores false.
                                                        PreferenceStore.put(Splash.this, "ACCOUNT_STATUS", !data.get("vehicle_status").toString().equals("INACTIVE"));

                                                        PreferenceStore.put(Splash.this, "STUDENT_STATUS", !data.get("student_status").toString().equals("INACTIVE"));

                                                        // These reads return the values written just above;
                                                        // the default of true only applies if the put did
                                                        // not store them.
                                                        boolean AccountVerificationStatus = (boolean) PreferenceStore.get(Splash.this, "ACCOUNT_STATUS", true);
                                                        boolean StudentVerificationStatus = (boolean) PreferenceStore.get(Splash.this, "STUDENT_STATUS", true);


                                                        PreferenceStore.put(Splash.this, "ACCOUNT_ACCESS_START_TIME", data.get("access_start_time").toString());
                                                        PreferenceStore.put(Splash.this, "ACCOUNT_ACCESS_END_TIME", data.get("access_end_time").toString());
                                                        // Feedback counts as enabled unless the value is
                                                        // exactly DISABLE.
                                                        PreferenceStore.put(Splash.this, "PARENTS_FEEDBACK", !data.get("parents_feedback").toString().equals("DISABLE"));


                                                        // With vehicle_status "ACTIVE" and student_status
                                                        // "INACTIVE", the first test passes and the second
                                                        // fails, so InActiveAccountActivity opens without a
                                                        // toast. The toast appears only when the vehicle
                                                        // account is inactive.
                                                        if (AccountVerificationStatus) {
                                                            if (StudentVerificationStatus) {
                                                                Intent intent = new Intent(Splash.this, MainActivity.class);
                                                                startActivity(intent);
                                                                finish();

                                                            } else {
                                                                Intent intent = new Intent(Splash.this, InActiveAccountActivity.class);
                                                                startActivity(intent);
                                                                finish();

                                                            }
                                                        } else {
                                                            Intent intent = new Intent(Splash.this, InActiveAccountActivity.class);
                                                            startActivity(intent);
                                                            Toast.makeText(Splash.this, "Bus Account is disabled. Please contact to school administrator", Toast.LENGTH_LONG).show();
                                                            finish();

                                                        }
                                                    } else {

                                                        // Any status other than the exact text "success"
                                                        // opens the inactive screen without storing any
                                                        // flags.
                                                        Intent intent = new Intent(Splash.this, InActiveAccountActivity.class);
                                                        startActivity(intent);
                                                        finish();

                                                    }
                                                }
                                            });
                                        }

                                    }

                                } else {
                                    // Reached when any of the verification flag, the login flag or
                                    // a non-empty student id is missing.
                                    Intent intent = new Intent(Splash.this, SignIn.class);
                                    startActivity(intent);
                                    finish();
                                }

                            } catch (InterruptedException e) {
                                // An interrupted sleep ends the thread after the stack trace is
                                // printed, so no next screen is started in that case.
                                e.printStackTrace();
                            }
                        }
                    }).start();


                }
            }

        });
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Ending the animation only shows a toast; navigation is driven entirely by checkForUpdate.
     */
    @Override
    public void onAnimationEnd(Animation animation) {          // come from Animation.AnimationListener
        Toast.makeText(Splash.this, "hello splash", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 17326 is the request code that onActivityResult compares against. A SendIntentException is
     * only printed, so neither the update flow nor routing continues from this call.
     */
    private void startUpdateFlow(com.google.android.play.core.a.a_2 appUpdateInfo1) {
        try {
            appUpdateManager.a(appUpdateInfo1, 1, this, 17326);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying the request code passed in startUpdateFlow are handled; all others
        // go no further than the super call.
        if (requestCode == 17326) {
            switch (resultCode) {
                case RESULT_OK:
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(this, "Updated to latest version!"+resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_OK  :", String.valueOf(resultCode));
                    }
                    break;
                case RESULT_CANCELED:
                    if (resultCode != RESULT_CANCELED) {
                        Log.d("RESULT_CANCELED  :", String.valueOf(resultCode));
                        checkForUpdate();
                    }
                    break;
                case RESULT_FIRST_USER://If an in-app update error occurs.
                    if (resultCode != RESULT_FIRST_USER) {
                        Log.d("RESULT_IN_APP_FAILED:", String.valueOf(resultCode));
                        checkForUpdate();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming repeats the whole check, including routing when no update flow starts.
        checkForUpdate();
    }
}
