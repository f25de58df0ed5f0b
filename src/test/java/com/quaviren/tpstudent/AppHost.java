/*
 * Provides shared helpers for the Robolectric tests. context starts the SchoolServer once and
 * returns the application. signIn gets a token directly over HttpURLConnection and writes the
 * preferences of a signed-in session, so an activity built afterwards starts signed in. idleUntil
 * pumps the main looper so that answers from background threads get delivered, and next and texts
 * show where an activity went and what a view displays.
 */
package com.quaviren.tpstudent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviren.tpstudent.util.PreferenceStore;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.SchoolServer;

/** Test helpers: the school server stand-in, the main looper, a signed-in session, and what a screen shows. */
public final class AppHost {
    /**
     * These are the account credentials that every test signs in with.
     */
    public static final String BUS = "bus101", PASSWORD = "green101";

    private AppHost() {
    }

    public static Context context() {
        // startOnce means any test or helper can call context() without starting the server twice.
        SchoolServer.startOnce();
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting Volley's and the app's threads answer. */
    public static void idleUntil(BooleanSupplier condition) {
        // After ten seconds an AssertionError is thrown; AppStart catches it to detect a screen
        // that stays put.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // This runs everything posted to the main looper, including Volley's deliveries to
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The short sleep gives network and app threads time to post their answers before
                // the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the bus account in at the server and stores the session as SignIn does, with the student's id if verified. */
    public static String signIn(String bus, String password, String student) throws Exception {
        Context context = context();
        // This uses a plain connection rather than Volley, so no looper pumping is needed to get
        // the token.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://server.example/oauth/token").openConnection();
        connection.setRequestMethod("POST");
        // Basic authentication sends the client credentials string in base64.
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes()));
        connection.setDoOutput(true);
        // The body is form-encoded without URL-encoding, so bus and password must contain no
        // characters that need escaping.
        connection.getOutputStream().write(("grant_type=password&username=" + bus + "&password=" + password).getBytes());
        String token;
        try (InputStream in = connection.getInputStream()) {
            token = new JSONObject(new String(in.readAllBytes())).getString("access_token");
        }
        // These keys make MainActivity and Splash treat the installation as signed in.
        PreferenceStore.put(context, "LOGIN_STATUS", true);
        PreferenceStore.put(context, "ACCESS_TOKEN", token);
        PreferenceStore.put(context, "USER_UNIQUE_INSTALLATION_ID", "install-1");
        // With a null student, the session is left unverified; MainScreenTest relies on this to
        // get the student-id dialog.
        if (student != null) {
            PreferenceStore.put(context, "USER_STUDENT_VERIFICATION", true);
            PreferenceStore.put(context, "STUDENT_UNIQUE_ID", student);
            PreferenceStore.put(context, "STUDENT_NAME", "Student");
        }
        return token;
    }

    /** The activity that the given one started last, created and shown. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's list, so each started
        // activity is taken only once; it returns null when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            // The activity is built from the class named in the intent, receives that same intent,
            // and is run through setup so its views exist.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so recursion stops there.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are skipped, and the order is depth-first: a title "A", a hidden "B" and a
        // button "C" give ["A", "C"].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
