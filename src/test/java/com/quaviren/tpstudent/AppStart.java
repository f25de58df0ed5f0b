/*
 * Runs the launcher flow twice, first with no session and then after signIn with a verified
 * student, following at most three screens each time. Every screen is left to settle for two
 * seconds, laid out at 480×800, drawn into a bitmap saved as a PNG, and printed with its title and
 * visible texts. follow then waits for that activity to start another one and builds it. The shot
 * counter runs across both passes, so file names stay unique.
 */
package com.quaviren.tpstudent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaviren.tpstudent.trackmybus.Splash;
import com.quaviren.tpstudent.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not part of the suite: opens the launcher activity as the host does, against the
 * school server stand-in, and follows the screens it moves on to, printing each and saving a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The counter is incremented before use, so the first file is named "1-Splash.png".
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("== As a new user");
        follow(3);
        System.out.println("== With the session of a verified student");
        AppHost.signIn(AppHost.BUS, AppHost.PASSWORD, "1001");
        follow(3);
    }

    private void follow(int screens) throws Exception {
        Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
        for (int i = 0; i < screens && activity != null; i++) {
            show(activity);
            Activity from = activity;
            try {
                // peek leaves the intent in place, so AppHost.next can take it afterwards.
                AppHost.idleUntil(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                return;
            }
            activity = AppHost.next(from);
        }
        // The sign-in flag is cleared through the last activity reached, so the session does not
        // carry over.
        PreferenceStore.remove(activity, "LOGIN_STATUS");
    }

    private void show(Activity activity) throws Exception {
        long settled = System.currentTimeMillis() + 2000;
        // This waits by wall clock while still pumping the looper, so network answers and delayed
        // posts can land before the drawing.
        AppHost.idleUntil(() -> System.currentTimeMillis() > settled);
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the 480×800 layout to match the bitmap, whatever display
        // Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " | title: " + activity.getTitle() + " | texts: " + AppHost.texts(root) + " | " + file);
    }
}
