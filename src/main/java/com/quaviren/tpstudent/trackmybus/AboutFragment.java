/*
 * Inflates the aboutlayout resource and returns it from its only method, loading no data and
 * registering no listeners.
 */
package com.quaviren.tpstudent.trackmybus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AboutFragment extends android.support.v4.app.g {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false returns the view detached, so container only supplies layout parameters
        // and the caller decides where it is attached.
        View root = inflater.inflate(R.layout.aboutlayout, container, false);
        return root;
    }

}
