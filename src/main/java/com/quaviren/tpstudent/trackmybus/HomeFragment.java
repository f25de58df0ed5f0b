/*
 * Inflates the home layout for the caller to attach and keeps no state of its own.
 */
package com.quaviren.tpstudent.trackmybus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that shows the home layout
 */
public class HomeFragment extends android.support.v4.app.g {
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.homelayout,container,false);
    }
}
