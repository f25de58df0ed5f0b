/*
 * Launches Splash under Robolectric and checks where it hands off: its logo must be visible and
 * drawn, exactly one next activity must start, and which one depends on the preferences and
 * sign-in prepared beforehand. startedFromSplash is the shared path. It builds Splash, waits until
 * a started intent is queued, takes the next activity from AppHost.next, then idles another half
 * second to prove no second start follows. Each test must set up preferences or a sign-in before
 * Splash is built, because the splash decides on launch. The update offer is set through a static
 * call on c_2, so it is put back after every test.
 */
package com.quaviren.tpstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.play.core.a.c_2;
import com.quaviren.tpstudent.trackmybus.InActiveAccountActivity;
import com.quaviren.tpstudent.trackmybus.MainActivity;
import com.quaviren.tpstudent.trackmybus.R;
import com.quaviren.tpstudent.trackmybus.SignIn;
import com.quaviren.tpstudent.trackmybus.Splash;
import com.quaviren.tpstudent.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start: the launcher shows its logo and moves on to the screen that the stored session and the server's status give. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void noUpdate() {
        // Runs after every test because c_2 is set through a static call: without it, the
        // offerUpdate(2) of the update test could carry into later tests that build Splash.
        c_2.offerUpdate(1);
    }

    private static Activity startedFromSplash() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        ImageView logo = splash.findViewById(R.id.loclogo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getDrawable());
        // The hand-off is not waited for by a fixed time; the looper is driven until an intent
        // shows up, so a slower splash still passes.
        AppHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = AppHost.next(splash);
        // Half a second more of idling gives any second start time to appear; a second start would
        // leave an intent for getNextStartedActivity, and the assert needs null there.
        long later = System.currentTimeMillis() + 500;
        AppHost.idleUntil(() -> System.currentTimeMillis() > later);
        assertNull("moved on once", shadowOf(splash).getNextStartedActivity());
        return next;
    }

    @Test
    public void newOrSignedOutUserLandsOnSignIn() {
        // Nothing is signed in or stored before this first launch, which is the new-user case.
        AppHost.context();
        assertEquals(SignIn.class, startedFromSplash().getClass());
        // The verification flag on its own, with no signed-in account behind it, must still lead
        // to SignIn.
        PreferenceStore.put(AppHost.context(), "USER_STUDENT_VERIFICATION", true);
        assertEquals(SignIn.class, startedFromSplash().getClass());
    }

    @Test
    public void verifiedActiveStudentLandsOnMainWithTheAccessWindowStored() throws Exception {
        // Student 1001 on the default bus account is the active case; after the launch the stored
        // access window and both flags must hold the values checked below.
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        assertEquals(MainActivity.class, startedFromSplash().getClass());
        Context context = AppHost.context();
        assertEquals("00:00:00", PreferenceStore.get(context, "ACCOUNT_ACCESS_START_TIME", ""));
        assertEquals("23:59:59", PreferenceStore.get(context, "ACCOUNT_ACCESS_END_TIME", ""));
        assertEquals(true, PreferenceStore.get(context, "STUDENT_STATUS", false));
        assertEquals(true, PreferenceStore.get(context, "PARENTS_FEEDBACK", false));
    }

    @Test
    public void inactiveStudentLandsOnInactiveAccount() throws Exception {
        // The same bus account with student 1002 must route to the inactive screen instead of
        // MainActivity.
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1002");
        assertEquals(InActiveAccountActivity.class, startedFromSplash().getClass());
    }

    @Test
    public void disabledBusAccountLandsOnInactiveAccountWithItsToast() throws Exception {
        // Here the student is active but bus102 is not, so the inactive screen must come from the
        // bus check, and the latest toast must carry its exact text.
        AppHost.signIn("bus102", "green102", "1001");
        assertEquals(InActiveAccountActivity.class, startedFromSplash().getClass());
        assertEquals("Bus Account is disabled. Please contact to school administrator", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offeredUpdateStartsTheImmediateFlow() {
        // The offer is set before Splash is built, because the splash only sees it at launch; the
        // test then waits for c_2 to record the flow's request code.
        c_2.offerUpdate(2);
        Robolectric.buildActivity(Splash.class).setup();
        AppHost.idleUntil(() -> c_2.flowRequestCode == 17326);
        assertEquals(1, c_2.flowType);
    }
}
