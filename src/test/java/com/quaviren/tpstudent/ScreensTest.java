/*
 * Drives MainActivity's drawer screens and StudentRegisterActivity as a user would, then checks
 * both what the views show and what the server stored. open signs in through AppHost and seeds the
 * installation id and image base path in preferences. It then builds the activity and selects a
 * drawer item, and later select calls act on the same live activity through controller.
 * Asynchronous loads are awaited with AppHost.idleUntil, and server re-reads records with the
 * token from the last sign-in to confirm that writes reached it. Image views are checked through
 * the source value held in their tag, not through pixels.
 */
package com.quaviren.tpstudent;

import static java.time.temporal.ChronoUnit.DAYS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.quaviren.tpstudent.trackmybus.*;
import com.quaviren.tpstudent.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

/** Drawer screens and the register screen as a user meets them, against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Set by open and reused by select and the language test, so they all act on one activity
     * instance; token is likewise set by open and read by server.
     */
    private ActivityController<MainActivity> controller;
    /**
     * A fresh random installation id for each test instance keeps server records from different
     * tests apart.
     */
    private String token, installation = UUID.randomUUID().toString();

    private MainActivity open(String student, int item) throws Exception {
        token = AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, student);
        // Both preferences are written before setup; later assertions expect image URLs to start
        // with IMAGE_PATH and the settings screen to show this installation id.
        PreferenceStore.put(AppHost.context(), "USER_UNIQUE_INSTALLATION_ID", installation);
        PreferenceStore.put(AppHost.context(), "IMAGE_PATH", "http://erp.example/upload/");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return select(item);
    }

    private MainActivity select(int item) {
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Idling the main looper runs whatever the menu action posted, before the caller reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Fetches a record with the current token. call must end in "?" or "&" because access_token is
     * appended straight after it.
     */
    private JSONObject server(String call) throws Exception {
        try (InputStream in = new URL("https://server.example/api/v1.0/" + call + "access_token=" + token).openStream()) {
            return new JSONObject(new String(in.readAllBytes()));
        }
    }

    /**
     * Takes either an Activity or a Dialog, because the two expose findViewById without a shared
     * type for it; the found view must be a TextView.
     */
    private static String text(Object in, int id) {
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id))).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the private model field of the view's tag by reflection, giving the URL or Uri the
     * image view was set to load.
     */
    private static Object model(View view) throws Exception {
        Field field = view.getTag().getClass().getDeclaredField("model");
        field.setAccessible(true);
        return field.get(view.getTag());
    }

    /**
     * Waits for the latest toast to have exactly this text, so an earlier toast with other text
     * does not satisfy it.
     */
    private static void waitForToast(String text) {
        AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void schoolInfoShowsItsTextsAndImages() throws Exception {
        MainActivity main = open("1001", R.id.nav_aboutschool);
        // The last title view filling in shows that the server's answer has been applied to the
        // page.
        AppHost.idleUntil(() -> text(main, R.id.listview_item_title2).length() > 0);
        assertEquals(List.of("A co-educational day school for classes 1 to 12, founded in 1998.", "Mr. Vikram Singh", "Chairman",
                "Mrs. Anita Sharma", "Mr. Suresh Meena"), AppHost.texts(main.findViewById(R.id.fragment_container)));
        int[] images = {R.id.imageview_school, R.id.listview_image, R.id.listview_image1, R.id.listview_image2};
        String[] names = {"school", "chairman", "principal", "transport"};
        // Each URL is the IMAGE_PATH seeded in open, followed by the file name the server
        // returned.
        for (int i = 0; i < 4; i++) assertEquals("http://erp.example/upload/" + names[i] + ".png", model(main.findViewById(images[i])));
    }

    @Test
    public void profileUpdateIsStoredAndReloaded() throws Exception {
        MainActivity main = open("1002", R.id.nav_profile);
        // A non-empty mobile number shows that the profile has loaded.
        AppHost.idleUntil(() -> text(main, R.id.editTextMobileNo).length() > 0);
        assertEquals(List.of("Diya Sharma", "3", "B", "Manoj Sharma", "44 Malviya Nagar, Jaipur", "9828000102", "Update"),
                AppHost.texts(main.findViewById(R.id.fragment_container)));
        type(main, R.id.editTextMobileNo, "9828000999");
        type(main, R.id.editTextAddress, "7 Tonk Road");
        type(main, R.id.editTextStudentName, "");
        main.findViewById(R.id.buttonRegister).performClick();
        waitForToast("Profile updated successfully");
        // The name was cleared before saving; waiting for it to refill shows that the screen
        // reloaded the profile after the success toast.
        AppHost.idleUntil(() -> text(main, R.id.editTextStudentName).length() > 0);
        assertEquals(List.of("9828000999", "7 Tonk Road"), List.of(text(main, R.id.editTextMobileNo), text(main, R.id.editTextAddress)));
        // The server's copy proves the new number and address were actually sent, not only shown
        // on screen.
        JSONObject stored = server("student/1002?");
        assertEquals(List.of("9828000999", "7 Tonk Road"), List.of(stored.getString("contact_no"), stored.getString("address")));
    }

    /**
     * Native graphics mode makes Bitmap compress and decode real, so the pixel size of the picked
     * image can be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerShowsPickedPhotoScaled() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        // Camera and storage permissions are granted up front, so clicking the photo goes straight
        // to the options dialog; the next test covers the denied path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudentRegisterActivity register = Robolectric.buildActivity(StudentRegisterActivity.class).setup().get();
        AppHost.idleUntil(() -> text(register, R.id.editTextMobileNo).length() > 0);
        assertEquals(List.of("Aarav Gupta", "5", "A", "Rajesh Gupta", "12 Civil Lines, Jaipur", "9828000101", "Update"),
                AppHost.texts(register.getWindow().getDecorView()));
        ImageView photo = register.findViewById(R.id.img_profile);
        assertEquals("http://erp.example/upload/s1001.png", model(photo));
        photo.performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the second option starts an activity for result. Its intent is then used to
        // build ImagePickerActivity, which the test drives by hand.
        shadowOf(options.getListView()).performItemClick(1);
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // A 40 by 20 PNG written to the cache directory serves as the picked image.
        File file = new File(register.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker receives the file Uri as if returned by the activity it started, and answers
        // with a Uri extra named path that points at its output.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent result = shadowOf(picker).getResultIntent();
        Uri picked = result.getParcelableExtra("path");
        Bitmap scaled = BitmapFactory.decodeStream(new FileInputStream(picked.getPath()));
        // The 40 by 20 source comes back as 20 by 20, a square the size of its shorter side.
        assertEquals(List.of(20, 20), List.of(scaled.getWidth(), scaled.getHeight()));
        // Passing the picker's result to the register screen under the original request intent
        // makes the photo view switch to the picked Uri.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(picked.toString(), model(photo));
    }

    @Test
    public void registerDeniedForGoodLeadsToAppSettings() throws Exception {
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        StudentRegisterActivity register = Robolectric.buildActivity(StudentRegisterActivity.class).setup().get();
        register.findViewById(R.id.img_plus).performClick();
        // The plus image starts a separate activity that asks for permissions; both are answered
        // with -1, which is PERMISSION_DENIED.
        Activity dexter = AppHost.next(register);
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is looked up through resources, so the check holds in any locale.
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(register.getString(R.string.dialog_permission_title)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog opens this app's system details page, identified by its action and
        // package Uri.
        Intent settings = shadowOf(register).getNextStartedActivity();
        assertEquals(List.of(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:" + register.getPackageName()), List.of(settings.getAction(), settings.getDataString()));
    }

    @Test
    public void notificationsOfTodayChosenDayAndNone() throws Exception {
        MainActivity main = open("1001", R.id.nav_notification);
        ViewGroup strip = main.findViewById(R.id.calendarView);
        // The date strip covers three months before to three months after today, counting both
        // ends, hence the + 1.
        LocalDate now = LocalDate.now(), from = now.minusMonths(3);
        assertEquals(DAYS.between(from, now.plusMonths(3)) + 1, strip.getChildCount());
        // today is the strip index of the current date, and text index 1 inside a cell is the
        // two-digit day of the month.
        int today = (int) DAYS.between(from, now);
        assertEquals(String.format("%02d", now.getDayOfMonth()), AppHost.texts(strip.getChildAt(today)).get(1));
        // The current day's cell has a non-zero background colour, meaning it is not transparent.
        assertNotEquals(0, ((ColorDrawable) strip.getChildAt(today).getBackground()).getColor());
        View list = main.findViewById(R.id.recyclerViewNotifications), log = main.findViewById(R.id.recyclerViewNotifications1);
        AppHost.idleUntil(() -> AppHost.texts(log).size() > 0);
        // Notification times use dd-MMM-yyyy with English month names, the layout TimeUtils
        // parses.
        String day = now.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        assertEquals(List.of("Bus started", "Bus 101 has left Station Road.", day + " 07:05:00", "Reached school",
                "Bus 101 has reached the school.", day + " 07:40:00"), AppHost.texts(list));
        assertEquals(List.of("Parent-teacher meeting", "The meeting is on Saturday at 10 am.", day + " 09:30:00"), AppHost.texts(log));
        // The next day fills only log and leaves list empty. The day after has no notifications,
        // so a toast appears and log empties too.
        strip.getChildAt(today + 1).performClick();
        AppHost.idleUntil(() -> AppHost.texts(log).contains("Class 5 picnic"));
        assertEquals(List.of(), AppHost.texts(list));
        strip.getChildAt(today + 2).performClick();
        waitForToast("No Notification found!");
        assertEquals(List.of(), AppHost.texts(log));
    }

    /**
     * Clicks a rating card and returns the dialog it opened.
     */
    private static Dialog rate(Activity main, int card) {
        main.findViewById(card).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackKeepsStarsAndIsTakenOncePerMonth() throws Exception {
        MainActivity main = open("1001", R.id.nav_feedback);
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()), text(main, R.id.calendarView));
        // Each poll opens and dismisses the bus dialog until it shows the loaded vehicle name,
        // meaning the staff and vehicle details have arrived.
        AppHost.idleUntil(() -> {
            Dialog dialog = rate(main, R.id.bus_rate);
            dialog.dismiss();
            return text(dialog, R.id.vehicle_name).equals("Bus 101");
        });
        // Each row holds the card to click, the name view, the rating bar and that dialog's save
        // button.
        int[][] ids = {{R.id.driver_rate, R.id.driver_name1, R.id.driver_ratingbar, R.id.btn_dialog1},
                {R.id.conductor_rate, R.id.conductor_name1, R.id.conduct_ratingbar, R.id.btn_dialog2}, {R.id.bus_rate, R.id.vehicle_name, R.id.bus_ratingbar, R.id.btn_dialog}};
        String[] names = {"Ramesh Kumar", "Mohan Lal", "Bus 101"};
        for (int i = 0; i < 3; i++) {
            Dialog dialog = rate(main, ids[i][0]);
            assertEquals(names[i], text(dialog, ids[i][1]));
            ((RatingBar) dialog.findViewById(ids[i][2])).setRating(i + 3);
            // Ratings 3, 4 and 5 are saved; reopening the card shows the same value, so each
            // rating survives its dialog being closed.
            dialog.findViewById(ids[i][3]).performClick();
            assertEquals(i + 3, ((RatingBar) rate(main, ids[i][0]).findViewById(ids[i][2])).getRating(), 0);
            ShadowDialog.getLatestDialog().dismiss();
        }
        type(main, R.id.feedback, "Safe driving");
        main.findViewById(R.id.buttonsubmits).performClick();
        waitForToast("Rating submitted successfully!");
        // The server now records a rating for this installation in the current month, so a second
        // submit is refused with a toast.
        assertEquals("true", server("checkCurrentMonthRating?app_uniqueId=" + installation + "&").getString("message"));
        main.findViewById(R.id.buttonsubmits).performClick();
        waitForToast("Your rating has been already submitted for this Month");
    }

    @Test
    public void settingsValidateStoreReloadAndSwitchLanguage() throws Exception {
        MainActivity main = open("1001", R.id.nav_settings);
        assertEquals(installation, text(main, R.id.tv_installationId1));
        // Submitting with empty fields sets one error per field; the loop checks each error and
        // then fills that field in.
        main.findViewById(R.id.btn_submit).performClick();
        int[] fields = {R.id.editTextuserid, R.id.editTextmobile, R.id.editTextaddress};
        String[] errors = {"Enter username", "Enter mobile no.", "Enter address"}, values = {"Rajesh Gupta", "9828000101", "12 Civil Lines"};
        for (int i = 0; i < 3; i++) {
            assertEquals(errors[i], ((EditText) main.findViewById(fields[i])).getError());
            type(main, fields[i], values[i]);
        }
        main.findViewById(R.id.btn_submit).performClick();
        waitForToast("Profile updated successfully.");
        JSONObject stored = server("appuser/" + installation + "?");
        assertEquals(List.of(values), List.of(stored.getString("appUserName"), stored.getString("mobile_no"), stored.getString("address")));
        // Selecting settings again must reload the saved values from the server into the fields.
        MainActivity again = select(R.id.nav_settings);
        AppHost.idleUntil(() -> text(again, R.id.editTextaddress).length() > 0);
        for (int i = 0; i < 3; i++) assertEquals(values[i], text(again, fields[i]));
        // Items 1 and then 0 switch to Hindi and back. The title is read through controller each
        // time, since the activity may be replaced when the language changes.
        String[] titles = {"सेटिंग्स", "Settings"};
        for (int i = 0; i < 2; i++) {
            controller.get().findViewById(R.id.btn_lang_setting).performClick();
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1 - i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], controller.get().getTitle());
        }
    }

    @Test
    public void trafficSignPageOpens() throws Exception {
        MainActivity main = open("1001", R.id.nav_trafficsignsymbols);
        // The page is a single TextView that repeats the title and carries a top compound
        // drawable.
        TextView page = (TextView) ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(List.of("Traffic Sign Symbols", "Traffic Sign Symbols"), List.of(main.getTitle(), page.getText().toString()));
        assertNotNull(page.getCompoundDrawables()[1]);
    }
}
