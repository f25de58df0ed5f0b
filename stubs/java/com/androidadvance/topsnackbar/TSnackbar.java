// Stand-in for TSnackbar: a bar with a message shown at the top of a view for a while.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2, LENGTH_SHORT = -1, LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final TextView text;
    private final Button action;
    private int duration;
    private final Runnable hide = this::dismiss;

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        Context context = parent.getContext();
        bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF323232);
        text = new TextView(context);
        text.setId(R.id.snackbar_text);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(24, 28, 24, 28);
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(context);
        action.setVisibility(View.GONE);
        bar.addView(action);
    }

    /** make: the bar goes into the given view if it is a ViewGroup, else into its parent. */
    public static TSnackbar a(View view, CharSequence message, int duration) {
        // TSnackbar walks up from the view to a CoordinatorLayout or the content FrameLayout; this
        // stub stops at the view itself or its direct parent.
        TSnackbar snackbar = new TSnackbar(view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent());
        snackbar.text.setText(message);
        snackbar.duration = duration;
        return snackbar;
    }

    /** setActionTextColor */
    public TSnackbar a(int color) {
        action.setTextColor(color);
        return this;
    }

    /** getView */
    public View a() {
        return bar;
    }

    /** setDuration: LENGTH_* or milliseconds. */
    public TSnackbar c(int duration) {
        this.duration = duration;
        return this;
    }

    /** setText */
    public TSnackbar b(int resId) {
        text.setText(resId);
        return this;
    }

    /** show */
    public void b() {
        // The bar is shown at once, with no animation and no shared queue, while the library shows
        // one bar at a time.
        bar.removeCallbacks(hide);
        if (bar.getParent() == null) {
            // On top of a FrameLayout's other children; first in any other ViewGroup.
            parent.addView(bar, parent instanceof FrameLayout ? -1 : 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (duration != LENGTH_INDEFINITE) {
            bar.postDelayed(hide, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    private void dismiss() {
        bar.removeCallbacks(hide);
        if (bar.getParent() != null) ((ViewGroup) bar.getParent()).removeView(bar);
    }
}
