// Stand-in for Play Core's AppUpdateManagerFactory (minified a.c_2), with the test-only hooks of the update stand-in.
package com.google.android.play.core.a;

import android.content.Context;

public final class c_2 {
    static volatile int availability = 1;
    /** Type and request code of the last update flow started (-1: none); read by tests. */
    public static volatile int flowType = -1, flowRequestCode = -1;

    public static b_2 a(Context context) {
        return new b_2();
    }

    /** Test hook: the availability the manager reports from now on (1 none, 2 available, 3 in progress). */
    public static void offerUpdate(int updateAvailability) {
        availability = updateAvailability;
        flowType = flowRequestCode = -1;
    }
}
