/*
 * Covers how a session ends and what the app shows around that. It tests sign-out through the
 * drawer confirmation, a token the server rejects, the toast ErrorHandler picks for each Volley
 * error type, and two simple screens. stored reads the default SharedPreferences directly, so the
 * tests can check that keys were removed. AppHost supplies the signed-in state and the waits.
 */
package com.quaviren.tpstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;

import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.trackmybus.InActiveAccountActivity;
import com.quaviren.tpstudent.trackmybus.MainActivity;
import com.quaviren.tpstudent.trackmybus.R;
import com.quaviren.tpstudent.trackmybus.RegisteredActivity;
import com.quaviren.tpstudent.trackmybus.SignIn;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sign-out, session expiry, the error toasts, and the inactive and registered screens. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * contains tests for the key's presence, so a removed key is told apart from one holding an
     * empty value.
     */
    private static boolean stored(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppHost.context()).contains(key);
    }

    @Test
    public void signOutNoKeepsTheSessionAndYesClearsItAndOpensSignIn() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        // The Firebase instance token is read before sign-out so the test can show afterwards that
        // it was replaced.
        String id = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        Cache cache = RequestQueueManager.getInstance(AppHost.context()).getRequestQueue().getCache();
        // A dummy entry in the Volley cache; sign-out must leave the cache without it.
        Cache.Entry entry = new Cache.Entry();
        entry.data = new byte[]{1};
        cache.put("cached", entry);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_signout, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answering no closes the dialog and keeps the access token stored.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(stored("ACCESS_TOKEN"));
        nav.getMenu().performIdentifierAction(R.id.nav_signout, 0);
        // Answering yes removes the token and student id, empties the response cache, resets the
        // Firebase instance id and opens SignIn.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(SignIn.class, AppHost.next(main).getClass());
        assertFalse(stored("ACCESS_TOKEN") || stored("STUDENT_UNIQUE_ID"));
        assertNull(cache.get("cached"));
        assertNotEquals(id, FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken());
    }

    @Test
    public void aRejectedTokenClearsTheSessionAndOpensSignInWithItsToast() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, null);
        // A signed-in state with no student and a token the server will not accept.
        PreferenceStore.put(AppHost.context(), "ACCESS_TOKEN", "expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity sends a request with that token; its rejection shows the expiry
        // toast and removes the login keys.
        AppHost.idleUntil(() -> ShadowToast.showedToast("Your session has been expired !"));
        assertFalse(stored("LOGIN_STATUS") || stored("ACCESS_TOKEN"));
        // SignIn is started through the application context, so it is read from the application's
        // shadow rather than the activity's.
        assertEquals(SignIn.class.getName(), shadowOf((Application) AppHost.context()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Resets the toast record first so an older toast cannot be returned; yields null when no
     * toast was shown.
     */
    private static String toastFor(VolleyError error) {
        ShadowToast.reset();
        ErrorHandler.handleError(error, AppHost.context());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void otherErrorKindsShowTheirOwnToasts() {
        // Timeout and no connection share one message. For ServerError, status 400 gives the
        // no-data text while 500 gives the generic one, and a bare VolleyError shows no toast.
        assertEquals("No Internet Connection found !", toastFor(new TimeoutError()));
        assertEquals("No Internet Connection found !", toastFor(new NoConnectionError()));
        assertEquals("No Data found with given details !", toastFor(new ServerError(new NetworkResponse(400, new byte[0], false, 0, null))));
        assertEquals("Oops! Something went wrong", toastFor(new ServerError(new NetworkResponse(500, new byte[0], false, 0, null))));
        assertEquals("Network Error !", toastFor(new NetworkError()));
        assertEquals("Data Parse Error !", toastFor(new ParseError()));
        assertNull(toastFor(new VolleyError()));
    }

    @Test
    public void inactiveAccountShowsItsNotice() {
        Activity inactive = Robolectric.buildActivity(InActiveAccountActivity.class).setup().get();
        assertTrue(AppHost.texts(inactive.getWindow().getDecorView()).contains("Your account is inactive. Please contact the school."));
    }

    @Test
    public void registeredContinueFetchesTheSchoolAndOpensMain() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        Activity registered = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        // The second child of the layout root is the continue control. Clicking it opens
        // MainActivity and fetches the school, whose name is logged under the tag School Name.
        ViewGroup screen = (ViewGroup) ((ViewGroup) registered.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        assertEquals(MainActivity.class, AppHost.next(registered).getClass());
        AppHost.idleUntil(() -> !ShadowLog.getLogsForTag("School Name").isEmpty());
        assertEquals("Green Valley Public School", ShadowLog.getLogsForTag("School Name").get(0).msg);
    }
}
