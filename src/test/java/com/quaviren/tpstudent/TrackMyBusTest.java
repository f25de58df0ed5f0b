/*
 * Signs in through AppHost, builds MainActivity, drives its navigation drawer and checks the Track
 * My Bus and Contact Us fragments against the live-data answers kept in the Volley cache. A
 * RequestEventListener counts queued and finished requests whose URL contains /device/live, so
 * tests can assert how many polls went out and wait for answers. The listener is added in open and
 * removed after every test. Time moves through the main looper's idleFor, so thirty-second polling
 * is checked without real waiting. Maps come from each fragment's SupportMapFragment, and the
 * tests read their markers, camera and map type directly.
 */
package com.quaviren.tpstudent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.trackmybus.MainActivity;
import com.quaviren.tpstudent.trackmybus.R;
import com.quaviren.tpstudent.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Track My Bus polls the bus's live data onto its map and panel; Contact Us shows the school; both keep the chosen map type. */
@RunWith(RobolectricTestRunner.class)
public class TrackMyBusTest {
    /**
     * calls[0] counts live-data requests queued and calls[1] those finished; both only grow, so
     * waits compare against the running total, e.g. answered(2) after the second poll.
     */
    private final int[] calls = new int[2];
    /**
     * Only URLs holding /device/live are counted, so other requests on the same queue never move
     * the counts.
     */
    private final RequestQueue.RequestEventListener listener = (request, event) -> {
        if (request.getUrl().contains("/device/live")) {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) calls[0]++;
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) calls[1]++;
        }
    };
    private MainActivity main;
    private String token;

    @After
    public void stopListening() {
        // The queue comes from RequestQueueManager.getInstance, which can outlive this test
        // object; removing the listener keeps later tests from bumping this test's counters.
        queue().removeRequestEventListener(listener);
    }

    private RequestQueue queue() {
        return RequestQueueManager.getInstance(AppHost.context()).getRequestQueue();
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, which is how polling
     * delays pass in an instant.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Order matters: the sign-in must be stored and the listener attached before MainActivity is
     * built, or the first poll could go out uncounted.
     */
    private Fragment open(String bus, String password, String student) throws Exception {
        token = AppHost.signIn(bus, password, student);
        queue().addRequestEventListener(listener);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shown();
    }

    /**
     * Fragment transactions are committed to run later on the main looper, so it is idled before
     * the container is read.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment go(int item) {
        // Calls the activity's drawer handler directly with the menu item, with no drawer UI
        // involved.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return shown();
    }

    private Fragment contactUs() {
        Fragment contact = go(R.id.nav_contactus);
        // The address view getting text marks that Contact Us has its data, so callers can read
        // the screen right after.
        AppHost.idleUntil(() -> ((TextView) main.findViewById(R.id.tv_address)).length() > 0);
        return contact;
    }

    private void answered(int n) {
        AppHost.idleUntil(() -> calls[1] == n);
    }

    private static GoogleMap map(Fragment fragment, int id) {
        // getMapAsync hands the map over in a callback, so this one-slot array carries it out of
        // the lambda while the looper idles until it is set.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        AppHost.idleUntil(() -> map[0] != null);
        return map[0];
    }

    private JSONObject answer() throws Exception {
        // Volley keys a GET's cache entry by its URL, so this must match the request the app sent
        // exactly; the entry holds the latest answer for student 1001.
        String url = "https://api.example/api/v1.0/subuser/device/live?std_id=1001&access_token=" + token;
        // Cache.get gives null when there is no entry, so a missing or differently built URL fails
        // here with a NullPointerException.
        return new JSONObject(new String(queue().getCache().get(url).data)).getJSONObject("livedata");
    }

    private static void assertAt(JSONObject at, LatLng position) throws Exception {
        // Coordinates must agree to 1e-9 degrees, so any rounding between the answer and the
        // marker or camera would fail.
        assertEquals(at.getDouble("latitude"), position.latitude, 1e-9);
        assertEquals(at.getDouble("longitude"), position.longitude, 1e-9);
    }

    private List<String> shownTexts() {
        return AppHost.texts(main.findViewById(R.id.fragment_container));
    }

    @Test
    public void busIsShownAndFollowedEveryThirtySecondsUntilTheScreenIsLeft() throws Exception {
        Fragment fragment = open(AppHost.BUS, AppHost.PASSWORD, "1001");
        GoogleMap map = map(fragment, R.id.mapView2);
        // A short idle lets the first poll go out; exactly one live request must be queued right
        // after the screen opens.
        idleFor(100);
        assertEquals(1, calls[0]);
        answered(1);
        JSONObject first = answer();
        // The first marker is the bus; both it and the camera target must sit on the first
        // answer's coordinates.
        Marker bus = map.getMarkers().get(0);
        assertAt(first, bus.getPosition());
        assertAt(first, map.getCameraPosition().target);
        assertEquals(Color.parseColor("#28B463"), ((TextView) main.findViewById(R.id.status)).getCurrentTextColor());
        // subList(1, 10) skips the container's first text; the rest must follow layout order, with
        // the speed rounded by Math.round, e.g. 42.6 shows as 43, before its unit, then the
        // address and device time and three contact names.
        assertEquals(Arrays.asList("Bus 101", "[ MOVING ]", String.valueOf(Math.round(first.getDouble("speed"))), "km/h",
                first.getString("address"), first.getString("deviceTime"), "Ramesh Kumar", "Mohan Lal", "Sunita Devi"),
                shownTexts().subList(1, 10));

        // Thirty seconds on, a second poll must be queued; once it is answered and seven more
        // seconds pass, the same marker must stand on the new position, and no second marker may
        // be added.
        idleFor(30000);
        assertEquals(2, calls[0]);
        answered(2);
        idleFor(7000);
        assertAt(answer(), bus.getPosition());
        assertEquals(1, map.getMarkers().size());

        // Leaving for Contact Us must stop polling: a full minute later the count is still two.
        contactUs();
        idleFor(60000);
        assertEquals(2, calls[0]);
    }

    @Test
    public void idleBusWithAnOldDeviceTimeShowsRedAndTheNoticeOnce() throws Exception {
        // bus102's answer is idle with an old device time; from here on, every view added to the
        // container is collected so the notice is caught.
        open("bus102", "green102", "1001");
        List<String> shownOnTop = new ArrayList<>();
        ((ViewGroup) main.findViewById(R.id.fragment_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shownOnTop.addAll(AppHost.texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        idleFor(100);
        answered(1);
        TextView status = main.findViewById(R.id.status);
        assertEquals("[ IDLE ]", status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());
        // The notify string must be the only text added, and it must be added just once.
        List<String> notice = Arrays.asList(main.getString(R.string.notify));
        assertEquals(notice, shownOnTop);

        // After a second answer nothing new may be added, so the notice must not come back on
        // later polls.
        idleFor(30000);
        answered(2);
        assertEquals(notice, shownOnTop);
    }

    @Test
    public void failedCallShowsItsErrorAndStopsPolling() throws Exception {
        // Student 9999 gets an error answer, whose message must show as a toast, and no further
        // poll may follow within the next minute.
        open(AppHost.BUS, AppHost.PASSWORD, "9999");
        idleFor(100);
        answered(1);
        assertEquals("No Data found with given details !", ShadowToast.getTextOfLatestToast());
        idleFor(60000);
        assertEquals(1, calls[0]);
    }

    @Test
    public void unverifiedStudentGetsTheToastAndNoCall() throws Exception {
        // Signing in with no student id gives the unverified case: the toast must appear and no
        // live request may go out, even past the first thirty-second mark.
        open(AppHost.BUS, AppHost.PASSWORD, null);
        idleFor(31000);
        assertEquals("Your account is not verified!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls[0]);
    }

    @Test
    public void tabsSwitchThePagesAlsoAfterComingBack() throws Exception {
        Fragment fragment = open(AppHost.BUS, AppHost.PASSWORD, null);
        // The pager's texts, taken once, are the reference that both tabs must keep showing, here
        // and after coming back.
        List<String> pages = AppHost.texts(fragment.getView().findViewById(R.id.view_pager));
        assertEquals(2, pages.size());
        switchTabs(fragment, pages);
        // Going to another screen and back gives Track My Bus a fresh fragment, whose tabs must
        // still drive its own pager.
        go(R.id.nav_trafficsignsymbols);
        switchTabs(go(R.id.nav_trackmybus), pages);
    }

    private void switchTabs(Fragment fragment, List<String> pages) {
        TabLayout tabs = fragment.getView().findViewById(R.id.tab_layout);
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        // Selects the second tab and then the first; after each, the pager must be on that page
        // and its texts must be unchanged.
        for (int tab : new int[]{1, 0}) {
            tabs.getTabAt(tab).select();
            shown();
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(pages, AppHost.texts(pager));
        }
    }

    @Test
    public void mapTypeChoiceIsStoredAndOpensTheNextMaps() throws Exception {
        // The stored code is the dialog's list position, not a GoogleMap constant: code 2 opens as
        // MAP_TYPE_SATELLITE (2), but choosing position 1 gives MAP_TYPE_HYBRID (4) and stores 1.
        PreferenceStore.put(AppHost.context(), "MAP_TYPE_CODE", 2);
        Fragment fragment = open(AppHost.BUS, AppHost.PASSWORD, null);
        GoogleMap map = map(fragment, R.id.mapView2);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        choose(fragment, 2, 1);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(1, PreferenceStore.get(main, "MAP_TYPE_CODE", 0));

        // Contact Us must open with the hybrid type chosen on the other screen, and its choice of
        // 3 must carry back to Track My Bus as terrain.
        fragment = contactUs();
        map = map(fragment, R.id.mapView);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        choose(fragment, 1, 3);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        assertEquals(3, PreferenceStore.get(main, "MAP_TYPE_CODE", 0));
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(go(R.id.nav_trackmybus), R.id.mapView2).getMapType());
    }

    /**
     * checked is the position the dialog must show as selected, the same as the stored code; which
     * is the position clicked. The list must hold exactly the four R.array.map entries, in order.
     */
    private void choose(Fragment fragment, int checked, int which) {
        fragment.getView().findViewById(R.id.btnMap).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(checked, list.getCheckedItemPosition());
        String[] types = main.getResources().getStringArray(R.array.map);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) assertEquals(types[i], list.getAdapter().getItem(i).toString());
        // The click goes through the list's shadow, the same way a tap on that row would, so the
        // dialog's own click handler stores the choice.
        shadowOf(list).performItemClick(which);
    }

    @Test
    public void contactUsShowsTheSchoolAndMarksIt() throws Exception {
        open(AppHost.BUS, AppHost.PASSWORD, null);
        GoogleMap map = map(contactUs(), R.id.mapView);
        // The three texts after the container's first one must be the school's phone, mail and
        // address, in that order.
        assertEquals(Arrays.asList("0141-2550101", "office@school.example", "Tonk Road, Jaipur 302015"), shownTexts().subList(1, 4));
        // The school's marker is taken as the last one added, so markers placed earlier on this
        // map do not affect the check.
        Marker school = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals("Green Valley Public School", school.getTitle());
        // Compared with exact LatLng equality, so the position must come through unrounded.
        assertEquals(new LatLng(26.8851, 75.8093), school.getPosition());
    }
}
