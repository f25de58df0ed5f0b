// Stand-in for Play Core's AppUpdateManager (minified a.b_2): no Play Store here, so no update unless a test offers one.
package com.google.android.play.core.a;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.e.Task;

public final class b_2 {
    b_2() {
    }

    /** The update info. */
    public Task<a_2> a() {
        return new Task<>(new a_2(c_2.availability));
    }

    /** Starts the update flow; it is only recorded in c_2. */
    public boolean a(a_2 info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!info.a(type)) return false;
        c_2.flowType = type;
        c_2.flowRequestCode = requestCode;
        return true;
    }
}
