/*
 * Runs the bus sign-in screen: it animates the header, logo and buttons, filters and validates the
 * bus id and password, and posts them to get an OAuth token. A token response is saved to
 * PreferenceStore. The flow then needs fine-location permission and enabled location before
 * registerInstallation posts the Firebase token, installation id and coordinates, and then opens
 * MainActivity. Permission is requested with code 200, and the answer re-enters the same path in
 * onRequestPermissionsResult. The locationTracker field is shared by that path and by
 * onResume/onPause, which only start or stop updates once it has been created.
 */
package com.quaviren.tpstudent.trackmybus;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.location.gps.tracker.LocationTracker;

import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.quaviren.tpstudent.model.OAuthTokenResponse;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.LocaleHelper;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SignIn extends AppCompatActivity {
    private int requestFlag = 23;
    /**
     * Each animation is attached to its view in onCreate and starts when that view is first drawn.
     */
    Animation busAnimation, earthAnimation, buttonAnimation, logoAnimation;
    private AwesomeValidation validation;
    ImageView logo, loginTitle;
    /**
     * Stays null until a token response arrives with location permission granted;
     * registerInstallation treats null as location being unavailable.
     */
    private LocationTracker locationTracker;
    /**
     * Written in registerInstallation only for logging; the JSON body reads the tracker again
     * instead of using these values.
     */
    private double latitude,longitude;
    private AppCompatCheckBox checkbox;
    EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        final Toolbar topToolbar = (Toolbar) findViewById(R.id.app_bar);
        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        passwordField = (EditText) findViewById(R.id.editTextPassword);
        loginTitle = (ImageView)findViewById(R.id.ivLoginTitle);
        busAnimation = AnimationUtils.loadAnimation(this, R.anim.bus_move);
        loginTitle.setAnimation(busAnimation);
        logo = (ImageView) findViewById(R.id.logo);
        logoAnimation = AnimationUtils.loadAnimation(this,R.anim.cmp_logo);
        logo.setAnimation(logoAnimation);
        Button buttonSignIn = (Button)findViewById(R.id.buttonSignIn);
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_move);
        buttonSignIn.setAnimation(buttonAnimation);
        setSupportActionBar(topToolbar);
        final EditText etBusId = (EditText) findViewById(R.id.editTextBusId);
        // Only onTextChanged filters; the two other callbacks are required by TextWatcher and do
        // nothing.
        etBusId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                // Removes every uppercase ASCII letter and space, so typing "aB 12" leaves "a12";
                // lowercase letters and digits pass through.
                text = text.replaceAll("[A-Z ]*","");

                // setText fires this watcher again, but the second pass finds nothing to strip and
                // stops here, which prevents endless recursion.
                if (!s.toString().equals(text)) {
                    etBusId.setText(text);
                    // setText puts the cursor back at the start, so it is moved to the end to let
                    // typing continue where it was.
                    etBusId.setSelection(etBusId.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        Button btnLanguage = (Button) findViewById(R.id.btn_language);
        earthAnimation = AnimationUtils.loadAnimation(this, R.anim.earth_move);
        btnLanguage.setAnimation(earthAnimation);
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
        // Passing the activity ties the listener to its lifecycle, so the callback is dropped if
        // the screen stops before the token arrives.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String firebaseID = instanceIdResult.getToken();
                // The token saved here is read back as FIREBASE_ID in registerInstallation; if
                // sign-in finishes first, that read gets the "" default.
                PreferenceStore.put(SignIn.this,"FIREBASE_ID", firebaseID);
                String uniqueID = UUID.randomUUID().toString();
                // A 36-character UUID has four hyphens, so the result is 32 uppercase hex
                // characters.
                uniqueID = uniqueID.replaceAll("-", "").toUpperCase();
                // Writes back any existing stored id and uses the fresh UUID only when none is
                // stored, so the installation id stays stable across launches.
                PreferenceStore.put(SignIn.this,"USER_UNIQUE_INSTALLATION_ID",PreferenceStore.get(SignIn.this,"USER_UNIQUE_INSTALLATION_ID",uniqueID));
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unchecked masks the password with dots; checked shows it as plain text.
                if (!isChecked) {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

    }

    private void showLanguageDialog() {
        // Index 0 (English) is preselected when no language has been stored; the stored value
        // matches the item indices below.
        int defaultLangCode = (int) PreferenceStore.get(SignIn.this, "APP_LANGUAGE_CODE", 0);
        final String[] items = {"English", "हिंदी"};
        AlertDialog.Builder builder = new AlertDialog.Builder(SignIn.this);
        builder.setTitle("Choose Language..");
        builder.setSingleChoiceItems(items, defaultLangCode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        LocaleHelper.setLocale(SignIn.this, "en");
                        PreferenceStore.put(SignIn.this, "APP_LANGUAGE_CODE", 0);
                        // The language is stored before recreate() so the rebuilt activity reads
                        // the new choice; recreate() calls attachBaseContext again.
                        recreate();
                        break;
                    case 1:
                        LocaleHelper.setLocale(SignIn.this, "hi");
                        PreferenceStore.put(SignIn.this, "APP_LANGUAGE_CODE", 1);
                        recreate();
                        break;
                    default:
                        break;
                }
                // Runs after either case, so the dialog closes even when recreate() has been
                // scheduled.
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate on every creation or recreation, so layouts and strings resolve
        // against the context that LocaleHelper.applyLocale returns for the "en" argument.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase, "en"));
    }

    public void onSignIn(final View view) {
        // A new validator is built on each tap, so rules never pile up over repeated taps.
        validation = new AwesomeValidation(ValidationStyle.BASIC);
        // The bus id is lowercased and trimmed before it is sent, while validation below checks
        // the raw field text.
        String busId = ((EditText) findViewById(R.id.editTextBusId)).getText()
                .toString().toLowerCase().trim();
        String password =  ((EditText) findViewById(R.id.editTextPassword)).getText()
                .toString().trim();
        // Passes when the text has at least one non-whitespace character after optional leading
        // whitespace: "   " fails and " a" passes.
        validation.addValidation((EditText) findViewById(R.id.editTextBusId),
                "(?m)^\\s*\\S+[\\s\\S]*$",
                "Enter Bus Id");
        validation.addValidation((EditText) findViewById(R.id.editTextPassword),
                "(?m)^\\s*\\S+[\\s\\S]*$",
                "Enter Password");
        if (validation.validate()) {
            // The dialog is dismissed in both onError and onResponse, so every request outcome
            // clears it.
            final ProgressDialog  progressDialog = ProgressDialog.show(this, "Signing up", "Please wait...", true);
            final String oauthUrl = "https://server.example/oauth/token";
            // Credentials go in the form body, so they stay out of the URL and the server's logs
            final Map<String, String> credentials = new HashMap<>();
            credentials.put("grant_type", "password");
            credentials.put("username", busId);
            credentials.put("password", password);
            // The username and password travel in this map together with grant_type "password".
            ApiClient.postStringWithAuth(this,oauthUrl,credentials,new ResponseCallback() {
                @Override
                public void onError(VolleyError volleyError) {
                    progressDialog.dismiss();
                    ErrorHandler.handleError(volleyError,SignIn.this.getApplicationContext());
                }

                @Override
                public void onResponse(Object response) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    // response.toString() must be the JSON token body for Gson to fill
                    // OAuthTokenResponse.
                    OAuthTokenResponse oAuthTokenResponse = gson.fromJson(response.toString(), OAuthTokenResponse.class);
                    // When there is no access token, the method returns after the dialog is
                    // dismissed, and nothing is stored or shown.
                    if (oAuthTokenResponse.getAccess_token() != null) {
                        Log.d("Role",oAuthTokenResponse.getUser_role());
                        PreferenceStore.put(SignIn.this, "ACCESS_TOKEN", oAuthTokenResponse.getAccess_token());
                        PreferenceStore.put(SignIn.this, "USER_ROLE", oAuthTokenResponse.getUser_role());
                        PreferenceStore.put(SignIn.this, "REFRESH_TOKEN", oAuthTokenResponse.getRefresh_token());
                        // LOGIN_STATUS is set before the location steps, so it is already true
                        // even if permission is later refused.
                        PreferenceStore.put(SignIn.this, "LOGIN_STATUS", true);

                        // Permission is checked only after tokens are stored, because
                        // registerInstallation needs ACCESS_TOKEN.
                        boolean result = ActivityCompat.checkSelfPermission(SignIn.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                        if (result) {
                            locationTracker = new LocationTracker(SignIn.this);
                            if (!locationTracker.isLocationEnabled()) {
                                // With location off, this path stops at the settings dialog and
                                // registerInstallation is not called until sign-in runs again.
                                LocationTracker.showSettingsDialog(SignIn.this);
                            } else {
                                registerInstallation();
                            }

                        }  else {
                            // The code 200 must match the case in onRequestPermissionsResult,
                            // which continues the flow.
                            ActivityCompat.requestPermissions(SignIn.this,new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 200);
                        }

                   }
                }
            });
        }

    }

    public void registerInstallation() {
        // The tracker is null when the permission step did not create it, and then the user is
        // sent to the permission dialog.
        if(locationTracker != null) {
            latitude =  locationTracker.getLatitude();
            longitude = locationTracker.getLongitude();
            String fcmId = (String) PreferenceStore.get(SignIn.this, "FIREBASE_ID", "");
            String uniqueId = (String) PreferenceStore.get(SignIn.this, "USER_UNIQUE_INSTALLATION_ID", "");
            Log.d("fcmId", fcmId);
            Log.d("uniqueId", uniqueId);
            Log.d("Lat", String.valueOf(latitude));
            Log.d("Lng", String.valueOf(longitude));
            final JSONObject json = new JSONObject();
            try {
                // Coordinates are formatted to six decimals, so 12.3456789 becomes "12.345679".
                json.put("installation_lat", String.format("%.6f", locationTracker.getLatitude()));
                json.put("fcmId", fcmId);
                json.put("uniqueId", uniqueId);
                json.put("installation_lon", String.format("%.6f", locationTracker.getLongitude()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String accessToken = (String) PreferenceStore.get(SignIn.this, "ACCESS_TOKEN", "");
            final String appUserUrl = "https://server.example/api/v1.0/appuser?access_token={0}";
            // The stored access token replaces {0} in the query string; the "" default leaves the
            // parameter empty.
            final String appUserUrlFormatted = MessageFormat.format(appUserUrl, accessToken);
            ApiClient.postJson(this, appUserUrlFormatted, json, new ResponseCallback() {
                @Override
                public void onError(VolleyError volleyError) {
                    ErrorHandler.handleError(volleyError,SignIn.this.getApplicationContext());
                }

                @Override
                public void onResponse(Object response) {
                    Intent intent = new Intent(SignIn.this, MainActivity.class);
                    startActivity(intent);
                    // finish() removes sign-in from the back stack, so Back from MainActivity does
                    // not return here.
                    finish();
                }
            });
        } else {
            // A toast plus a dialog point the user to settings, from where location must be
            // granted before another attempt.
            Toast.makeText(this, "Turn on your location", Toast.LENGTH_SHORT).show();
            showPermissionDialog();
        }
    }



    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[]permissions, final int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // If user interaction was interrupted, the permission
                // request is cancelled and you receive empty arrays.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The tracker is built only after a grant, and a missing grant leaves the flow
                    // stopped here without a message.
                    locationTracker = new LocationTracker(SignIn.this);
                    // Both non-enabled branches show the same settings dialog; only enabled
                    // location reaches registerInstallation.
                    if (locationTracker == null) {
                        LocationTracker.showSettingsDialog(SignIn.this);
                    }else if (!locationTracker.isLocationEnabled()) {
                        LocationTracker.showSettingsDialog(SignIn.this);
                    } else {
                        registerInstallation();
                    }

                }
                break;
            }
            // Add other "case" lines to check for other permissions this app might request.
        }
    }

    private void showPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The dialog is cancelled before the settings screen opens, so it is not showing when the
        // user returns.
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void openAppSettings() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name makes the settings intent open this
        // app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        i.setData(uri);
        // The request code 101 is passed along with the settings intent.
        startActivityForResult(i, 101);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates start only once a tracker exists, which means after a successful sign-in with
        // permission.
        if(locationTracker != null) {
            locationTracker.startUpdates();
        }
    }
    @Override
    protected void onPause() {
        // Updates are stopped before super.onPause so the tracker stops while the activity is
        // still active.
        if(locationTracker != null) {
            locationTracker.stopUpdates();
        }
        super.onPause();
    }
}
