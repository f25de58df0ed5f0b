// Stand-in for Play Core's AppUpdateInfo (minified a.a_2).
package com.google.android.play.core.a;

public final class a_2 {
    private final int availability;

    a_2(int availability) {
        this.availability = availability;
    }

    /** Update availability: 1 not available, 2 available, 3 in progress. */
    public int c() {
        return availability;
    }

    /** Whether an update of the given type (0 flexible, 1 immediate) may start. */
    public boolean a(int type) {
        return availability != 1 && (type == 0 || type == 1);
    }
}
