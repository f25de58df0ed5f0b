package com.quaviren.tpstudent.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /**
     * Gets the current time in epoch seconds.
     */
    public static long nowSeconds() {
        // Integer division truncates toward zero, so 1,999 ms gives 1 s, not 2.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Takes a time string ("dd-MMM-yyyy HH:mm:ss") and returns the time converted to epoch seconds,
     * or 0 if it cannot be parsed.
     */
    public static long parseToEpochSeconds(String timeString) {
        // A new formatter on every call because SimpleDateFormat is not thread-safe.
        // Locale.ENGLISH makes month names like "Mar" parse on any device locale; the device's
        // default time zone applies.
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            return dateFormat.parse(timeString).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed parse returns 0, which cannot be told apart from the epoch itself.
        return 0;
    }
}
