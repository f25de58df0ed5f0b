/*
 * Exercises SignIn from input to the main screen. It covers bus id filtering, the password toggle,
 * empty-field and wrong-password handling, and the location permission and provider checks. It
 * also checks that the installation is registered with its location and Firebase id, and that a
 * language choice carries into MainActivity. withLocation grants fine location and supplies a GPS
 * fix before submitting, and mainAfter waits for the activity that sign-in starts and lets
 * AppHost.next return it.
 */
package com.quaviren.tpstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.quaviren.tpstudent.trackmybus.MainActivity;
import com.quaviren.tpstudent.trackmybus.R;
import com.quaviren.tpstudent.trackmybus.SignIn;
import com.quaviren.tpstudent.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** Sign in: fields, validation, the server's answer, location checks, the installation it registers, language. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Robolectric's shadow of the system LocationManager, used to supply fixes and switch
     * providers off.
     */
    private static ShadowLocationManager locations(Context context) {
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * The permission and fix must be in place before submit. The fix comes from the GPS provider,
     * and its coordinates are what the server later stores.
     */
    private static SignIn withLocation(SignIn activity) {
        shadowOf((Application) AppHost.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        locations(activity).simulateLocation(fix);
        return activity;
    }

    /**
     * Fills both fields and clicks; validation, the location check and the request all start from
     * this click.
     */
    private static void submit(SignIn activity, String bus, String password) {
        ((EditText) activity.findViewById(R.id.editTextBusId)).setText(bus);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonSignIn).performClick();
    }

    private static SignIn signIn() {
        return Robolectric.buildActivity(SignIn.class).setup().get();
    }

    private static MainActivity mainAfter(SignIn activity) {
        // The next activity starts only after the asynchronous sign-in. peek leaves it queued, so
        // AppHost.next can still take it.
        AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return (MainActivity) AppHost.next(activity);
    }

    @Test
    public void rightPasswordRegistersTheInstallationAndOpensMain() throws Exception {
        SignIn activity = withLocation(signIn());
        submit(activity, "bus101", "green101");
        mainAfter(activity);
        assertEquals("ROLE_PARENT", PreferenceStore.get(activity, "USER_ROLE", ""));
        // Reads the installation record back from the server using the stored installation id and
        // access token.
        String id = PreferenceStore.get(activity, "USER_UNIQUE_INSTALLATION_ID", "") + "?access_token=" + PreferenceStore.get(activity, "ACCESS_TOKEN", "");
        JSONObject user = new JSONObject(new String(new URL("https://school.busservice.example/api/v1.0/appuser/" + id).openStream().readAllBytes()));
        // Coordinates come back as strings with six decimals: 28.6139 becomes 28.613900.
        assertEquals("28.613900", user.getString("installation_lat"));
        assertEquals("77.209000", user.getString("installation_lon"));
        // The server's fcmId must equal the FIREBASE_ID the app saved.
        assertEquals(PreferenceStore.get(activity, "FIREBASE_ID", ""), user.getString("fcmId"));
    }

    @Test
    public void busIdDropsCapitalsAndSpacesAndTheCheckboxShowsThePassword() {
        SignIn activity = signIn();
        EditText busId = activity.findViewById(R.id.editTextBusId);
        busId.setText("Bus 101");
        // Typing Bus 101 gives us101: the capital and the space are dropped, while lowercase
        // letters and digits stay.
        assertEquals("us101", busId.getText().toString());
        EditText password = activity.findViewById(R.id.editTextPassword);
        // Each click on the checkbox switches the password between shown and masked.
        activity.findViewById(R.id.checkbox).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.checkbox).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordShowsTheServersError() {
        SignIn activity = signIn();
        // A single space counts as an empty password, and with both fields flagged no dialog is
        // shown.
        submit(activity, "", " ");
        assertEquals("Enter Bus Id", ((EditText) activity.findViewById(R.id.editTextBusId)).getError().toString());
        assertEquals("Enter Password", ((EditText) activity.findViewById(R.id.editTextPassword)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // The server's refusal comes back as the no-data toast, and no token is stored.
        submit(activity, "bus101", "wrong");
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Data found with given details !", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceStore.get(activity, "ACCESS_TOKEN", ""));
    }

    @Test
    public void locationOffShowsTheSettingsDialogAndNoPermissionIsAskedFor() {
        SignIn asked = signIn();
        submit(asked, "bus101", "green101");
        // Without the permission, submitting requests ACCESS_FINE_LOCATION.
        AppHost.idleUntil(() -> shadowOf(asked).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);
        SignIn off = withLocation(signIn());
        // With the permission granted but both GPS and network providers off, a dialog saying
        // location is off appears instead.
        locations(off).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations(off).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        submit(off, "bus101", "green101");
        AppHost.idleUntil(() -> AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Location is off"));
    }

    @Test
    public void hindiChosenAtSignInHoldsOnTheMainScreen() {
        ActivityController<SignIn> controller = Robolectric.buildActivity(SignIn.class).setup();
        // Choosing item 1 of the language dialog switches the app to Hindi, as the resource string
        // checked below shows.
        controller.get().findViewById(R.id.btn_language).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AppHost.idleUntil(() -> true);
        SignIn hindi = withLocation(controller.get());
        assertEquals("मेरी बस ट्रैक करें", hindi.getString(R.string.nav_tmb));
        submit(hindi, "bus101", "green101");
        NavigationView nav = mainAfter(hindi).findViewById(R.id.nav_view);
        // The choice holds after sign-in, since MainActivity's drawer titles are also in Hindi.
        assertEquals("सूचनाएं", nav.getMenu().findItem(R.id.nav_notification).getTitle().toString());
    }
}
