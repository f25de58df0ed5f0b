/*
 * Tests MainActivity in Robolectric using a session from AppHost.signIn and preferences set before
 * the activity is built. Without a verified student the activity shows a student-id dialog; with
 * one, and an access window that includes the current time, it shows TrackMyBusFragment, and
 * drawer items swap fragments into fragment_container. Tests that must wait for network answers
 * register counter on the shared Volley queue and wait for pending to reach zero, and stopCounting
 * unregisters it after each test.
 */
package com.quaviren.tpstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quaviren.tpstudent.firebase.TPFirebaseMessagingService;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.trackmybus.ContactMapFragment;
import com.quaviren.tpstudent.trackmybus.FeedbackFragment;
import com.quaviren.tpstudent.trackmybus.MainActivity;
import com.quaviren.tpstudent.trackmybus.NotificationFragment;
import com.quaviren.tpstudent.trackmybus.R;
import com.quaviren.tpstudent.trackmybus.SchoolInfoFragment;
import com.quaviren.tpstudent.trackmybus.SettingFragment;
import com.quaviren.tpstudent.trackmybus.SignUp;
import com.quaviren.tpstudent.trackmybus.TrackMyBusFragment;
import com.quaviren.tpstudent.trackmybus.TrafficSignFragment;
import com.quaviren.tpstudent.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The main screen: student verification, the drawer, the daily access window and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void verify(Dialog dialog, String id) {
        ((EditText) dialog.findViewById(R.id.studentIdNo)).setText(id);
        // The click only starts an asynchronous request, so callers must wait for its effect.
        dialog.findViewById(R.id.buttonRegistered).performClick();
    }

    private static Fragment shown(MainActivity main) {
        // This returns null when the container holds nothing, as happens when access is refused.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Counts the requests sent and not yet answered; the listener is removed at the end of the test. */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Every request on the shared queue counts, from any screen; zero means all requests queued
     * since registration have finished.
     */
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
    };

    @After
    public void stopCounting() {
        RequestQueueManager.getInstance(AppHost.context()).getRequestQueue().removeRequestEventListener(counter);
    }

    @Test
    public void knownStudentIdVerifiesShowsTheNameAndOpensTrackMyBus() throws Exception {
        String token = AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, null);
        // A separate installation id keeps the server's app-user record for this test apart, so it
        // can be read back below.
        PreferenceStore.put(AppHost.context(), "USER_UNIQUE_INSTALLATION_ID", "h8-verified");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The test types "S1001" and expects "1001" to be stored, so the saved id comes from the
        // server's answer rather than the typed text.
        verify(dialog, "S1001");
        // The dialog closes only after a successful answer, so this wait also confirms that
        // verification succeeded.
        AppHost.idleUntil(() -> !dialog.isShowing());
        TextView name = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profile_name);
        assertEquals("Aarav Gupta", name.getText().toString());
        assertTrue(shown(main) instanceof TrackMyBusFragment);
        assertEquals("Track My Bus", main.getTitle().toString());
        assertEquals("1001", PreferenceStore.get(main, "STUDENT_UNIQUE_ID", ""));
        // The profile image name and the image base path from the answer are also kept in
        // preferences.
        assertEquals("s1001.png", PreferenceStore.get(main, "STUDENT_PROFILE_IMAGE", ""));
        assertEquals("http://erp.example/upload/", PreferenceStore.get(main, "IMAGE_PATH", ""));
        assertEquals(true, PreferenceStore.get(main, "USER_STUDENT_VERIFICATION", false));
        // The server's own record is read directly to confirm the verification was saved there
        // with student id 1001.
        try (InputStream in = new URL("https://server.example/api/v1.0/appuser/h8-verified?access_token=" + token).openStream()) {
            assertEquals(1001, new JSONObject(new String(in.readAllBytes())).getInt("std_unique_id"));
        }
    }

    @Test
    public void emptyIdIsRefusedAndUnknownIdKeepsTheDialogWithTheServersMessage() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Input that is only spaces counts as empty and produces a field error on the EditText.
        verify(dialog, "  ");
        assertEquals("Enter StudentId No", ((EditText) dialog.findViewById(R.id.studentIdNo)).getError().toString());
        verify(dialog, "S9999");
        // For an unknown id, the server's message is shown verbatim as a toast.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No student found with id S9999", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The verification flag keeps its false default after a refused id.
        assertEquals(false, PreferenceStore.get(main, "USER_STUDENT_VERIFICATION", false));
    }

    @Test
    public void eachDrawerItemOpensItsScreenWithItsTitleAndBackClosesTheDrawer() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        // A window covering the whole day lets the access check pass whenever the test runs.
        PreferenceStore.put(AppHost.context(), "ACCOUNT_ACCESS_START_TIME", "00:00:00");
        PreferenceStore.put(AppHost.context(), "ACCOUNT_ACCESS_END_TIME", "23:59:59");
        // The counter is registered before the activity is built, so the first screen's requests
        // are counted too.
        RequestQueueManager.getInstance(AppHost.context()).getRequestQueue().addRequestEventListener(counter);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof TrackMyBusFragment);
        NavigationView nav = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Each row holds a menu id, the fragment class expected, and the title expected; Profile
        // opens SignUp, and the last row returns to Track My Bus.
        Object[][] items = {{R.id.nav_contactus, ContactMapFragment.class, "Contact Us"}, {R.id.nav_aboutschool, SchoolInfoFragment.class, "About School"},
                {R.id.nav_profile, SignUp.class, "Profile"}, {R.id.nav_trafficsignsymbols, TrafficSignFragment.class, "Traffic Sign Symbols"},
                {R.id.nav_notification, NotificationFragment.class, "Notifications"}, {R.id.nav_feedback, FeedbackFragment.class, "Feedback"},
                {R.id.nav_settings, SettingFragment.class, "Settings"}, {R.id.nav_trackmybus, TrackMyBusFragment.class, "Track My Bus"}};
        for (Object[] item : items) {
            // Opening without animation makes the drawer open immediately.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction((int) item[0], 0);
            // Each screen's requests must finish before the next item, so late answers can't land
            // on the following screen.
            AppHost.idleUntil(() -> pending.get() == 0);
            assertEquals(item[1], shown(main).getClass());
            assertEquals(item[2], main.getTitle().toString());
            // Both the activity title and the action bar title must follow the chosen item.
            assertEquals(item[2], main.getSupportActionBar().getTitle().toString());
        }
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back should close the drawer and not finish the activity.
        main.onBackPressed();
        // The close animation runs on the main looper; idling for a second and then calling
        // computeScroll lets it settle, so isDrawerVisible reads the final state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void screensLeftBeforeTheirAnswersComeLetThemPass() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered after creation, the counter watches the requests of the four screens below.
        RequestQueueManager.getInstance(AppHost.context()).getRequestQueue().addRequestEventListener(counter);
        for (Fragment screen : new Fragment[]{new NotificationFragment(), new SignUp(), new SchoolInfoFragment(), new ContactMapFragment()}) {
            // commitNow swaps each screen in and straight back out, so its answers arrive after it
            // is gone; the test passes if those late answers cause no crash and
            // TrafficSignFragment stays shown.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, screen).commitNow();
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TrafficSignFragment()).commitNow();
        }
        AppHost.idleUntil(() -> pending.get() == 0);
        assertTrue(shown(main) instanceof TrafficSignFragment);
    }

    @Test
    public void feedbackIsHiddenWhenTheSchoolDisablesIt() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        // With the school's feedback flag set to false, the Feedback drawer item should be hidden.
        PreferenceStore.put(AppHost.context(), "PARENTS_FEEDBACK", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_feedback).isVisible());
    }

    @Test
    public void outsideTheAccessWindowTrackMyBusIsRefusedAndInsideItOpensOnLaterDaysToo() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        // The window is chosen to exclude the current time: before noon it is 13:00–18:00,
        // otherwise 06:30–11:00, so a run at 09:15 gets 13:00–18:00.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        String start = morning ? "13:00:00" : "06:30:00", end = morning ? "18:00:00" : "11:00:00";
        PreferenceStore.put(AppHost.context(), "ACCOUNT_ACCESS_START_TIME", start);
        PreferenceStore.put(AppHost.context(), "ACCOUNT_ACCESS_END_TIME", end);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the window bounds exactly as they are stored.
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).containsAll(java.util.List.of(
                "Service Not Available!", "This service is available only between " + start + " and " + end)));
        // A refused start places no fragment in the container.
        assertNull(shown(main));

        // the app has kept running since yesterday
        for (String name : new String[]{"accessStartCalendar", "accessEndCalendar"}) {
            // These static fields, read with a null target, outlive each activity; moving both
            // back one day makes the next activity start with yesterday's calendars.
            Field calendar = MainActivity.class.getDeclaredField(name);
            calendar.setAccessible(true);
            ((Calendar) calendar.get(null)).add(Calendar.DATE, -1);
        }
        // With the window reset to the whole day, the test expects a new MainActivity to open
        // Track My Bus despite the stale calendars.
        PreferenceStore.put(AppHost.context(), "ACCOUNT_ACCESS_START_TIME", "00:00:00");
        PreferenceStore.put(AppHost.context(), "ACCOUNT_ACCESS_END_TIME", "23:59:59");
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof TrackMyBusFragment);
    }

    @Test
    public void pushMessageIsNotifiedAndOpensTheNotifications() throws Exception {
        Context context = AppHost.context();
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        // Title and body go under the notification keys, while "type" travels as a data extra, in
        // the layout of a Firebase messaging intent.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.title", "Bus late")
                .putExtra("gcm.notification.body", "About ten minutes").putExtra("type", "DELAY");
        // startCommand hands the intent to the service the way a delivered message would arrive.
        Robolectric.buildService(TPFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test takes the first posted notification, expecting this message to have produced
        // it.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bus late", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("About ten minutes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel the notification names must be registered with the NotificationManager.
        assertEquals(notification.getChannelId(), manager.getNotificationChannel(notification.getChannelId()).getId());
        // The PendingIntent's saved intent is replayed to check that tapping the notification
        // opens the notifications screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertTrue(shown(main) instanceof NotificationFragment);
        // A new-token event with token "t2" is expected to write exactly one log line under the
        // tag NEW_TOKEN.
        Robolectric.buildService(TPFirebaseMessagingService.class, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t2"))
                .create().startCommand(0, 2);
        assertEquals(1, ShadowLog.getLogsForTag("NEW_TOKEN").size());
    }
}
