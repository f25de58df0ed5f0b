/*
 * Hosts the main screen: a navigation drawer whose items swap fragments into one container, a
 * student-verification gate, and a daily time-window check for bus tracking. On a fresh start it
 * shows tracking. A launch intent carrying the push-notification flag can then replace tracking
 * with notifications, and the verification check runs last. Verification and sign-out both read
 * and write shared keys through PreferenceStore, and the drawer's profile header is filled from
 * the stored student name. Requests go through ApiClient with the stored access token, and their
 * callbacks update the drawer menu, the verification dialog and the stored student details.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaviren.tpstudent.model.APISuccessResponse;
import com.quaviren.tpstudent.model.SchoolInfoBean;
import com.quaviren.tpstudent.model.StudentVerificationResponseBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.LocaleHelper;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * onCreate sets this before anything else reads it; showTrackMyBus needs it set, and the
     * feedback-toggling code looks it up again before changing the menu.
     */
    NavigationView navigationView;
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * These are static, so every instance shares them. Each showTrackMyBus call overwrites both,
     * and they keep the milliseconds of the moment of that call.
     */
    static Calendar accessStartCalendar = Calendar.getInstance();
    static Calendar accessEndCalendar = Calendar.getInstance();

    /**
     * Created only when the student is unverified; it holds the single rule for the student ID
     * field and is checked by the Registered button.
     */
    private AwesomeValidation validation;

    /**
     * onCreate also calls this with the launch intent, so a notification tap opens the
     * notifications list whether the activity is new or already running. Intents without extras,
     * or without the pushnotification key, change nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("pushnotification")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new NotificationFragment()).commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was shown, and adding tracking again would replace it.
        if (savedInstanceState == null) {
            showTrackMyBus();
            navigationView.setCheckedItem(R.id.nav_trackmybus);
        }

        // Runs after showTrackMyBus, so a notification launch commits later and its fragment wins
        // over tracking.
        onNewIntent(getIntent());

        // Called on every creation, recreation included, so an unverified user sees the
        // verification dialog again each time.
        checkStudentVerification(navigationView);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is shut does it leave the
        // activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each entry replaces whatever is in fragment_container without adding to the back stack,
        // so Back leaves the activity instead of returning to the previous section. Tracking goes
        // through showTrackMyBus so that the access window is checked.
        switch (id) {
            case R.id.nav_trackmybus:
                showTrackMyBus();
                break;
            case R.id.nav_contactus:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ContactMapFragment()).commit();
                break;
            case R.id.nav_aboutschool:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SchoolInfoFragment()).commit();
                break;
            case R.id.nav_profile:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SignUp()).commit();
                break;
            case R.id.nav_trafficsignsymbols:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TrafficSignFragment()).commit();
                break;
            case R.id.nav_notification:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new NotificationFragment()).commit();
                break;
            case R.id.nav_feedback:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FeedbackFragment()).commit();
                break;
            case R.id.nav_settings:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingFragment()).commit();
                break;
            case R.id.nav_signout:

                // Sign-out asks first. The dialog can't be cancelled by Back or by an outside
                // touch, so only Yes or No closes it.
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
                builderSingle.setCancelable(false);
                View viewDialog = getLayoutInflater().inflate(R.layout.alert_exit, null);
                builderSingle.setView(viewDialog);
                final AlertDialog b = builderSingle.create();
                b.setCanceledOnTouchOutside(false);
                Button btnYes = (Button) viewDialog.findViewById(R.id.btn_yes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sign out: drop the stored session data and return to the sign-in screen
                        RequestQueueManager.getInstance(MainActivity.this).getRequestQueue().getCache().clear();
                        PreferenceStore.remove(MainActivity.this, "LOGIN_STATUS");
                        PreferenceStore.remove(MainActivity.this, "USER_UNIQUE_INSTALLATION_ID");
                        PreferenceStore.remove(MainActivity.this, "FIREBASE_ID");
                        PreferenceStore.remove(MainActivity.this, "ACCESS_TOKEN");
                        PreferenceStore.remove(MainActivity.this, "USER_ROLE");
                        PreferenceStore.remove(MainActivity.this, "REFRESH_TOKEN");
                        PreferenceStore.remove(MainActivity.this, "STUDENT_UNIQUE_ID");
                        PreferenceStore.remove(MainActivity.this, "STUDENT_NAME");
                        PreferenceStore.remove(MainActivity.this, "STUDENT_PROFILE_IMAGE");
                        PreferenceStore.remove(MainActivity.this, "IMAGE_PATH");
                        PreferenceStore.remove(MainActivity.this, "ACCOUNT_STATUS");
                        PreferenceStore.remove(MainActivity.this, "ACCOUNT_ACCESS_START_TIME");
                        PreferenceStore.remove(MainActivity.this, "ACCOUNT_ACCESS_END_TIME");
                        PreferenceStore.remove(MainActivity.this, "APP_LANGUAGE_CODE");
                        PreferenceStore.remove(MainActivity.this, "MAP_TYPE_CODE");
                        PreferenceStore.remove(MainActivity.this, "APP_LANGUAGE");
                        PreferenceStore.remove(MainActivity.this, "USER_STUDENT_VERIFICATION");
                        PreferenceStore.remove(MainActivity.this, "STUDENT_STATUS");
                        PreferenceStore.remove(MainActivity.this, "USER_STUDENT_VERIFICATION");

                        // Deleting the Firebase instance ID runs on the click thread; a failure is
                        // only logged, and sign-out still goes on.
                        try {
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                        } catch (IOException e) {
                            Log.e("error", e.getMessage());
                        }

                        // finish() removes this activity, so Back from the sign-in screen doesn't
                        // return to the signed-out session.
                        Intent intent = new Intent(MainActivity.this, SignIn.class);
                        startActivity(intent);
                        finish();

                    }
                });
                Button btnNo = (Button) viewDialog.findViewById(R.id.btn_no);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                    }
                });
                b.show();
                break;
        }
        // Runs after every item, including sign-out, whose dialog stays up; returning true marks
        // the chosen item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Gates the app behind student verification. If the stored flag is false, which is also the
     * default when it was never set, a modal dialog asks for the student ID while school info is
     * fetched to decide the feedback item. Otherwise the stored feedback flag decides that item
     * and the profile header is filled at once.
     */
    public void checkStudentVerification(final NavigationView navigationView) {
        boolean studentVerificationStatus = (boolean) PreferenceStore.get(MainActivity.this, "USER_STUDENT_VERIFICATION", false);
        Log.d("Verification Status", String.valueOf(studentVerificationStatus));
        if (!studentVerificationStatus) {
            validation = new AwesomeValidation(ValidationStyle.BASIC);
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);

            LayoutInflater inflater = getLayoutInflater();
            // The dialog layout holds the ID field, the Registered button and the error text, and
            // the callbacks below look all of them up from this view.
            final View verificationView = inflater.inflate(R.layout.student_verification, null);
            builderSingle.setView(verificationView);
            builderSingle.setCancelable(false);
            final AlertDialog verificationAlert = builderSingle.create();
            verificationAlert.setCanceledOnTouchOutside(false);

            String accessToken = (String) PreferenceStore.get(MainActivity.this, "ACCESS_TOKEN", "");
            // This call is asynchronous, so the dialog is shown before it answers. Only a
            // parents_feedback of exactly "DISABLE" hides the feedback item; any other value, null
            // included, shows it.
            ApiClient.getString(MainActivity.this, MessageFormat.format("https://portal.example/api/v1.0/schoolinfo?access_token={0}", accessToken), new ResponseCallback() {
                @Override
                public void onResponse(Object json) {
                    Gson gson = new Gson();
                    SchoolInfoBean schoolInfoBean = gson.fromJson(json.toString(), SchoolInfoBean.class);

                    if ("DISABLE".equals(schoolInfoBean.getParents_feedback())) {
                        MainActivity.this.navigationView = (NavigationView) findViewById(R.id.nav_view);
                        MainActivity.this.navigationView.getMenu().findItem(R.id.nav_feedback).setVisible(false);
                    } else {
                        MainActivity.this.navigationView = (NavigationView) findViewById(R.id.nav_view);
                        MainActivity.this.navigationView.getMenu().findItem(R.id.nav_feedback).setVisible(true);

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ErrorHandler.handleError(error, getApplicationContext());
                }
            });

            // Rejects an empty or whitespace-only ID such as "   ", because at least one non-space
            // character is required; "A12" passes.
            validation.addValidation((EditText) verificationView.findViewById(R.id.studentIdNo), "(?m)^\\s*\\S+[\\s\\S]*$", "Enter StudentId No");

            Button buttonRegistered = (Button) verificationView.findViewById(R.id.buttonRegistered);
            buttonRegistered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the ID passes; a failed check shows the validator's
                    // message on the field instead.
                    if (validation.validate()) {
                        JSONObject studentJson = new JSONObject();
                        try {
                            // The ID is trimmed, so " A12 " is sent as "A12", and roll_no is
                            // always sent as -1. A JSONException is only printed, and the request
                            // still goes out with whatever was put.
                            studentJson.put("std_id", ((EditText) verificationView.findViewById(R.id.studentIdNo)).getText().toString().trim());
                            studentJson.put("roll_no", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String USER_UNIQUE_ID = (String) PreferenceStore.get(MainActivity.this, "USER_UNIQUE_INSTALLATION_ID", "");
                        String accessToken = (String) PreferenceStore.get(MainActivity.this, "ACCESS_TOKEN", "");
                        // The stored installation ID names the user in the path, and the access
                        // token goes in the query.
                        ApiClient.postJson(MainActivity.this, MessageFormat.format("https://portal.example/api/v1.0/verifyAppUser/{0}?access_token={1}", USER_UNIQUE_ID, accessToken), studentJson, new ResponseCallback() {
                            @Override
                            public void onResponse(Object json) {
                                Gson gson = new Gson();
                                APISuccessResponse successResponse = gson.fromJson(json.toString(), APISuccessResponse.class);
                                // On "success" the dialog closes and the verified flag is stored
                                // before the data is read, so the next launch skips the dialog. On
                                // "error" the server's message is toasted and the dialog stays
                                // open for another try. Any other status does nothing.
                                if ("success".equals(successResponse.getStatus())) {
                                    verificationAlert.dismiss();
                                    Toast.makeText(MainActivity.this, "Student verification completed successfully!", Toast.LENGTH_SHORT).show();
                                    PreferenceStore.put(MainActivity.this, "USER_STUDENT_VERIFICATION", true);
                                    if (successResponse.getData().toString() != null && !successResponse.getData().toString().isEmpty()) {
                                        // The data arrives as a generic object, so it is turned
                                        // back into a JSON tree and then into the bean, letting
                                        // its fields be read by name.
                                        JsonObject studentJson = gson.toJsonTree(successResponse.getData()).getAsJsonObject();
                                        StudentVerificationResponseBean studentVerificationResponseBean = gson.fromJson(studentJson, new TypeToken<StudentVerificationResponseBean>() {
                                        }.getType());
                                        Log.d("Student Id", studentJson.get("std_unique_id").getAsString());
                                        // String.valueOf stores the ID as text whatever its parsed
                                        // type. These four keys feed the drawer header and are
                                        // removed again on sign-out.
                                        PreferenceStore.put(MainActivity.this, "STUDENT_UNIQUE_ID", String.valueOf(studentVerificationResponseBean.getStd_unique_id()));
                                        PreferenceStore.put(MainActivity.this, "STUDENT_NAME", studentVerificationResponseBean.getStd_name());
                                        PreferenceStore.put(MainActivity.this, "STUDENT_PROFILE_IMAGE", studentVerificationResponseBean.getProfile_img_name());
                                        PreferenceStore.put(MainActivity.this, "IMAGE_PATH", studentVerificationResponseBean.getImg_path());

                                        // The header is refreshed from the keys just stored.
                                        // Tracking then opens directly here, without the
                                        // access-window check that showTrackMyBus makes.
                                        setupProfileHeader(navigationView);
                                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TrackMyBusFragment()).commit();
                                    }
                                } else if ("error".equals(successResponse.getStatus())) {
                                    Toast.makeText(getApplicationContext(), successResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Errors are shown inside the dialog, which stays open. The text
                                // view is made visible first, so a ServerError other than 400, or
                                // an unlisted error type, shows it with whatever text it already
                                // had.
                                TextView studentRegException = (TextView) verificationView.findViewById(R.id.std_reg_error_msg);
                                studentRegException.setVisibility(View.VISIBLE);
                                studentRegException.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                                // Timeouts and lost connections share one message, and an
                                // AuthFailureError is reported as an expired session.
                                if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError) {
                                    studentRegException.setText("No Internet Connection found !");
                                } else if (error instanceof com.android.volley.AuthFailureError) {
                                    studentRegException.setText("Your session has been expired !");
                                } else if (error instanceof ServerError) {
                                    // Of the server errors, only a 400 gets its own message.
                                    int statusCode = error.networkResponse.statusCode;
                                    if (statusCode == 400) {
                                        studentRegException.setText("No Data found with given details !");
                                    }
                                } else if (error instanceof com.android.volley.NetworkError) {
                                    studentRegException.setText("Network Error !");
                                } else if (error instanceof com.android.volley.ParseError) {
                                    studentRegException.setText("Data Parse Error !");
                                }
                            }
                        });

                    }
                }
            });
            verificationAlert.show();
        } else {

            // The verified path makes no request: the stored PARENTS_FEEDBACK flag decides, and
            // when it was never stored the default true keeps feedback visible.
            boolean parentsFeedback = (boolean) PreferenceStore.get(MainActivity.this, "PARENTS_FEEDBACK", true);
            if (!parentsFeedback) {
                this.navigationView = (NavigationView) findViewById(R.id.nav_view);
                this.navigationView.getMenu().findItem(R.id.nav_feedback).setVisible(false);

            } else {
                this.navigationView = (NavigationView) findViewById(R.id.nav_view);
                this.navigationView.getMenu().findItem(R.id.nav_feedback).setVisible(true);
            }
            setupProfileHeader(navigationView);
        }
    }

    /**
     * Fills the first drawer header with the stored student name, or "Not Available" when the name
     * is empty. The image is always the same bundled account icon, loaded through Glide, whatever
     * STUDENT_PROFILE_IMAGE holds.
     */
    private void setupProfileHeader(NavigationView navigationView) {
        View headerView = navigationView.getHeaderView(0);
        String STUDENT_NAME = (String) PreferenceStore.get(MainActivity.this, "STUDENT_NAME", "");
        String STUDENT_PROFILE_IMAGE = (String) PreferenceStore.get(MainActivity.this, "STUDENT_PROFILE_IMAGE", "");
        if (!STUDENT_NAME.isEmpty()) {
            ImageView imgView = (ImageView) headerView.findViewById(R.id.nav_profile_img);
            TextView textProfileName = (TextView) headerView.findViewById(R.id.profile_name);
            textProfileName.setText(STUDENT_NAME);
            Glide.with(MainActivity.this).load(R.drawable.baseline_account_circle_black_48).into(imgView);
        } else {
            ImageView imgView = (ImageView) headerView.findViewById(R.id.nav_profile_img);
            TextView textProfileName = (TextView) headerView.findViewById(R.id.profile_name);
            textProfileName.setText("Not Available");
            Glide.with(MainActivity.this).load(R.drawable.baseline_account_circle_black_48).into(imgView);
        }
    }

    /**
     * Opens the tracking fragment unless both access times are stored and now lies outside them.
     * In that case a dialog names the window and the current fragment stays.
     */
    public void showTrackMyBus() {
        String ACCOUNT_START_TIME = (String) PreferenceStore.get(MainActivity.this, "ACCOUNT_ACCESS_START_TIME", "");
        String ACCOUNT_END_TIME = (String) PreferenceStore.get(MainActivity.this, "ACCOUNT_ACCESS_END_TIME", "");
        // Tracking is only offered inside the account's daily access window, given as HH:mm:ss
        if (!ACCOUNT_START_TIME.isEmpty() && !ACCOUNT_END_TIME.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            // The window is on today's date, also when the app has run since an earlier day
            accessStartCalendar.setTimeInMillis(calendar.getTimeInMillis());
            accessEndCalendar.setTimeInMillis(calendar.getTimeInMillis());
            // Each time must be three colon-separated integers; a value such as "07:30" or
            // "aa:00:00" throws from the array index or the parse.
            String[] startParts = ACCOUNT_START_TIME.split(":");
            int hour = Integer.parseInt(startParts[0]);
            int mins = Integer.parseInt(startParts[1]);
            int secs = Integer.parseInt(startParts[2]);
            accessStartCalendar.set(Calendar.HOUR_OF_DAY, hour);
            accessStartCalendar.set(Calendar.MINUTE, mins);
            accessStartCalendar.set(Calendar.SECOND, secs);

            String[] endParts = ACCOUNT_END_TIME.split(":");
            int hour1 = Integer.parseInt(endParts[0]);
            int mins1 = Integer.parseInt(endParts[1]);
            int secs1 = Integer.parseInt(endParts[2]);
            accessEndCalendar.set(Calendar.HOUR_OF_DAY, hour1);
            accessEndCalendar.set(Calendar.MINUTE, mins1);
            accessEndCalendar.set(Calendar.SECOND, secs1);

            // Both ends are strict, and milliseconds come from the current moment. With 07:00:00
            // to 17:30:00, a call at 12:00:00 opens tracking, while one at 18:00:00 gets the
            // dialog. A window whose end falls earlier in the day than its start, such as 22:00:00
            // to 06:00:00, never matches, because both ends are placed on today.
            if (calendar.getTimeInMillis() > accessStartCalendar.getTimeInMillis() && calendar.getTimeInMillis() < accessEndCalendar.getTimeInMillis()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TrackMyBusFragment()).commit();
                navigationView.setCheckedItem(R.id.nav_trackmybus);
            } else {
                new AlertDialog.Builder(MainActivity.this).setTitle("Service Not Available!").setMessage("This service is available only between " + ACCOUNT_START_TIME + " and " + ACCOUNT_END_TIME).setPositiveButton(android.R.string.ok, null).show();
            }

        } else {
            // With either time missing, tracking opens without any window check.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TrackMyBusFragment()).commit();
            navigationView.setCheckedItem(R.id.nav_trackmybus);
        }
    }

    /**
     * Every context this activity uses is wrapped with the fixed "en" locale before resources
     * load.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase, "en"));
    }
}
