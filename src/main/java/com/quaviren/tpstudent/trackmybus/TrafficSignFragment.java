/*
 * Shows a static traffic sign symbols screen: it sets the title and inflates
 * fragment_traffic_sign_symbols, binding no data and attaching no listeners.
 */
package com.quaviren.tpstudent.trackmybus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TrafficSignFragment extends android.support.v4.app.g implements View.OnClickListener {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        m().setTitle(R.string.nav_trafficSign);

        View rootView = inflater.inflate(R.layout.fragment_traffic_sign_symbols, container, false);





        return rootView;
    }

    @Override
    public void onClick(View v) {

    }
}
