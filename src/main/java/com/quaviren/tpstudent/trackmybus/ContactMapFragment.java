/*
 * Shows a school's phone, email, address and map location, and lets the user pick and save a map
 * display type. The view-creating method sends a school-info request with the stored access token
 * and asks for the map asynchronously, so the network answer and onMapReady can arrive in either
 * order. Both sides share latitude, longitude, schoolName and googleMap, and whichever arrives
 * second places the marker and moves the camera. The chosen map type is saved under MAP_TYPE_CODE
 * by a dialog and applied again each time the map becomes ready.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.quaviren.tpstudent.model.SchoolInfoBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;

public class ContactMapFragment extends android.support.v4.app.g implements View.OnClickListener, OnMapReadyCallback {
    View contactView;
    /**
     * Assigned only in onMapReady and null until then, which is why the response callback checks
     * it before drawing.
     */
    GoogleMap googleMap;
    /**
     * latitude and longitude stay 0.0 until the school-info answer is handled, so they are not a
     * usable position on their own.
     */
    double latitude;
    double longitude;
    /**
     * Non-null only after a school-info answer has been handled; onMapReady uses it as the sign
     * that latitude and longitude hold real values.
     */
    String schoolName;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the inflated view is returned to the caller to attach rather
        // than added to container here.
        contactView = inflater.inflate(R.layout.fragment_contactus,container,false);
        m().setTitle(R.string.nav_contactus);

        // PreferenceStore.get returns an Object that is cast to String, so any value stored under
        // ACCESS_TOKEN must be a String or this cast throws.
        String token= (String) PreferenceStore.get(m(),"ACCESS_TOKEN","");

        ApiClient.getString(m(), MessageFormat.format("https://school.busroute.example/api/v1.0/schoolinfo?access_token={0}", token), new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                if (m() == null) return; // the screen was left before the answer came
                ErrorHandler.handleError(error, m());
                Log.d("Error",error.toString());
            }

            @Override
            public void onResponse(Object response) {
                if (m() == null) return;

                Gson gson = new Gson();
                // The callback's Object is turned into text with toString before parsing, so it
                // must render as the JSON body; the getters below read the fields Gson filled.
                SchoolInfoBean schoolInfoBean = gson.fromJson(response.toString(), SchoolInfoBean.class);

                String name =schoolInfoBean.getSchool_name();
                Log.d("School Name",name);
                // These lookups search container, the parent passed to the view-creating method,
                // not contactView, so the three ids must be reachable from that parent.
                TextView contactTextView= (TextView) container.findViewById(R.id.tv_contact_no);
                contactTextView.setText(schoolInfoBean.getContatct_no());

                TextView emailTextView= (TextView) container.findViewById(R.id.tv_email_id);
                emailTextView.setText(schoolInfoBean.getEmail());

                TextView addressTextView= (TextView) container.findViewById(R.id.tv_address);
                addressTextView.setText(schoolInfoBean.getAddress());

                // Kept in fields so that onMapReady can place the marker itself when the map
                // becomes ready after this answer.
                latitude = schoolInfoBean.getLatitude();
                longitude = schoolInfoBean.getLongitude();
                schoolName = schoolInfoBean.getSchool_name();

                // The map may not be ready yet; onMapReady places the marker then
                if (googleMap != null) {
                    // Making a marker on school's current location
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude)).title(schoolName));
                    // Same camera as in onMapReady (zoom 13, no tilt, bearing 45 degrees); change
                    // both places together or the view will differ depending on which side arrived
                    // last.
                    CameraPosition cameraPosition = CameraPosition.builder()
                            .target(new LatLng(latitude, longitude)).zoom(13f).tilt(0)
                            .bearing(45)
                            .build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }


            }
        });



        // The cast requires the fragment found under mapView through p() to be a
        // SupportMapFragment.
        SupportMapFragment mapFragment=(SupportMapFragment)p()
                .findFragmentById( R.id.mapView);
        // Registers this fragment as the callback; googleMap stays null until onMapReady is
        // called.
        mapFragment.getMapAsync(ContactMapFragment.this);

        ((AppCompatActivity)m()).supportInvalidateOptionsMenu();


        Button btnMap= (Button)contactView.findViewById(R.id.btnMap);
        btnMap.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                showMapTypeDialog();

            }
        });

        return contactView;
    }

    /**
     * Turns the saved choice index into the value passed to setMapType: 0 gives 1, 1 gives 4, 2
     * gives 2, 3 gives 3, and any other stored value leaves the map as it is. It relies on
     * googleMap already being set, which onMapReady does before calling it.
     */
    private void updateMapType() {
        int type = (int) PreferenceStore.get(m(), "MAP_TYPE_CODE", 0);

        switch (type) {
            case 0:
                googleMap.setMapType(1);
                break;
            case 1:
                googleMap.setMapType(4);
                break;
            case 2:
                googleMap.setMapType(2);
                break;
            case 3:
                googleMap.setMapType(3);
                break;
            default:
                break;
        }
    }

    private void showMapTypeDialog() {

        // The saved index preselects the matching row, so the entries of R.array.map must stay in
        // the order of codes 0 to 3 used here and in updateMapType.
        int type = (int) PreferenceStore.get(m(), "MAP_TYPE_CODE", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(m());
        builder.setTitle("Choose Map Type..");
        builder.setSingleChoiceItems(R.array.map, type, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each row both saves its index and applies it at once, using the same
                // index-to-type table as updateMapType; picking row 1, for example, stores 1 and
                // sets type 4.
                switch (which)
                {
                    case 0:
                    {
                        PreferenceStore.put(m(), "MAP_TYPE_CODE", 0);
                        googleMap.setMapType(1);
                        break;
                    }
                    case 1:
                    {
                        PreferenceStore.put(m(), "MAP_TYPE_CODE", 1);
                        googleMap.setMapType(4);
                        break;
                    }
                    case 2:
                    {
                        PreferenceStore.put(m(), "MAP_TYPE_CODE", 2);
                        googleMap.setMapType(2);
                        break;
                    }
                    case 3:
                    {
                        PreferenceStore.put(m(), "MAP_TYPE_CODE", 3);
                        googleMap.setMapType(3);
                        break;
                    }
                    default:
                        break;

                }
                // Dismissing inside the item listener makes a single tap close the dialog, since
                // the builder adds no confirm button.
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMapReady(GoogleMap map) {

        MapsInitializer.initialize(k());

        googleMap = map;

        // Applying the saved type whenever a map instance arrives keeps a choice made on an
        // earlier visit.
        updateMapType();

        // Before the school's answer there is no place to mark; the answer marks it then
        if (schoolName == null) return;

        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude)).title(schoolName));
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(new LatLng(latitude, longitude)).zoom(13f).tilt(0)
                .bearing(45)
                .build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

}
