/*
 * Shows a bus's live position on a Google map, with its speed, status, address, device time and
 * crew, by polling a web endpoint. Once the map is ready, the stored map type is applied. For a
 * verified student, a Handler then runs refreshTask after 100 ms and every 30 seconds after that,
 * and each run clears Volley's cached copy of the URL before requesting fresh data. Each response
 * shifts the two-point routePoints window, fills the views and starts animateMarker, which chains
 * itself along the window through the shared pointIndex. Removing refreshTask from the handler
 * stops polling, as both the error path and z() do.
 */
package com.quaviren.tpstudent.trackmybus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.quaviren.tpstudent.model.APILiveDataBean;
import com.quaviren.tpstudent.model.DeviceStaffMappingBean;
import com.quaviren.tpstudent.model.LiveDataBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.BoundsPadder;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.Interpolator;
import com.quaviren.tpstudent.util.PreferenceStore;
import com.quaviren.tpstudent.util.TimeUtils;

import java.text.MessageFormat;
import java.util.LinkedList;

public class TrackMyBusFragment extends android.support.v4.app.g implements View.OnClickListener, OnMapReadyCallback
{

    /**
     * Set in onMapReady and null until then; every map call below depends on it being set.
     */
    GoogleMap map;
    TSnackbar snackbar;
    View rootView;

    /**
     * After the first response this holds exactly two points, the previous reported position
     * followed by the newest. It stays null until a response arrives.
     */
    LinkedList<LatLng> routePoints;
    /**
     * Index into routePoints of the point the marker is animating toward. It is reset to 0 for
     * each response and advanced by the animation-end listener.
     */
    int pointIndex = 0;
    /**
     * Last course reported by the feed, used as the marker rotation when the computed heading is
     * 0.
     */
    float busBearing;
    /**
     * Created once on the first response; after that only animateMarker and onResponse move it.
     */
    Marker busMarker;
/**
 * Created in startLiveTracking. It stays null when the student is not verified, which z() checks
 * for.
 */
Handler handler;
/**
 * Polling task that reposts itself; removing it from handler ends the loop.
 */
Runnable refreshTask;
    Gson gson = new Gson();

     /**
      * Inflates the layout and sets the title. It styles the shared snackbar, which the stale-data
      * notice reuses, with a red background and white text. It then asks the map fragment for its
      * map asynchronously and wires btnMap to the map type dialog.
      */
     @Override
     public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         rootView = inflater.inflate(R.layout.fragment_track_my_bus, container, false);


         m().setTitle(R.string.nav_tmb);

         snackbar = TSnackbar.a(m().findViewById(R.id.fragment_container), "", 0);

         snackbar.a(Color.WHITE);
         View snackbarView = snackbar.a();

         snackbarView.setBackgroundColor(Color.RED);

         TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
         textView.setTextColor(Color.WHITE);

         // getMapAsync calls back onMapReady on this class, which is where tracking starts, so
         // nothing polls until a map exists.
         SupportMapFragment mapFragment = (SupportMapFragment)p().findFragmentById(R.id.mapView2);
         mapFragment.getMapAsync(this);
        ((AppCompatActivity)m()).supportInvalidateOptionsMenu();

         Button btnMap = (Button) rootView.findViewById(R.id.btnMap);

         btnMap.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 showMapTypeDialog();
             }
         });

        return rootView;
    }

    /**
     * Reads the stored code (default 0) and maps 0 to normal, 1 to hybrid, 2 to satellite and 3 to
     * terrain; any other value leaves the map type unchanged. It needs map to be set, so it runs
     * from onMapReady.
     */
    private void applyMapType(){
        Integer sel_mapType = (Integer) PreferenceStore.get(m(),"MAP_TYPE_CODE",0);
        switch(sel_mapType){
            case 0: {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            }
            case 1: {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            }
            case 2: {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            }
            case 3: {
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            }

        }
    }

    /**
     * The position of the checked item is used both as the stored MAP_TYPE_CODE and to pick the
     * applied type. The entries of R.array.map must therefore stay in the same order as the switch
     * in applyMapType. The dialog preselects the stored code and closes after any pick.
     */
    private void showMapTypeDialog() {

        int init_Value = (Integer) PreferenceStore.get(m(),"MAP_TYPE_CODE",0);


        AlertDialog.Builder builder = new AlertDialog.Builder(m());
        builder.setTitle("Choose Map Type..");

        builder.setSingleChoiceItems(R.array.map, init_Value, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which){
                    case 0: {
                        PreferenceStore.put(m(),"MAP_TYPE_CODE",0);
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    }
                    case 1: {
                        PreferenceStore.put(m(),"MAP_TYPE_CODE",1);
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    }
                    case 2: {
                        PreferenceStore.put(m(),"MAP_TYPE_CODE",2);
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    }
                    case 3: {
                        PreferenceStore.put(m(),"MAP_TYPE_CODE",3);
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                    }
                }
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * Builds a pager adapter with as many pages as the TabLayout has tabs, then links the two both
     * ways. Swiping a page updates the selected tab through TabLayoutOnPageChangeListener, and
     * tapping a tab moves the pager. Reselecting or leaving a tab does nothing.
     */
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
       final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        final MainPagerAdapter adapter = new MainPagerAdapter(p(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Stores the map before calling applyMapType and startLiveTracking, since both dereference
     * map.
     */
    @Override
    public void onMapReady(GoogleMap pmap) {
        MapsInitializer.initialize(k());
        this.map = pmap;

        applyMapType();

        startLiveTracking();


    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Removes the pending refreshTask so no further request is sent. handler is null if tracking
     * never started, for example for an unverified account.
     */
    @Override
    public void z() {
        super.z();
        if(handler!= null){
            handler.removeCallbacks(refreshTask);
        }
    }





    /**
     * Polls only when USER_STUDENT_VERIFICATION is stored as true; otherwise a toast reports the
     * account as unverified and nothing is scheduled. The token and student id are read once here
     * and captured by refreshTask, so later preference changes do not reach a running loop.
     */
    public void startLiveTracking() {

        Boolean VERIFICATION_STATUS = (Boolean) PreferenceStore.get(k(), "USER_STUDENT_VERIFICATION", false);
        Log.d("Update Status",String.valueOf(VERIFICATION_STATUS));
        // Prefix joined to each crew member's profile image name to form the Glide load path.
        String IMAGE_PATH = (String) PreferenceStore.get(m(),"IMAGE_PATH","");


        if (VERIFICATION_STATUS) {




            final String accessToken = (String) PreferenceStore.get(k(), "ACCESS_TOKEN", "");
            final String studentId = (String) PreferenceStore.get(k(), "STUDENT_UNIQUE_ID", "");


            // handler code for running in regular interval
            handler = new Handler();
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    // Drops Volley's cached response for this exact URL so the request below
                    // cannot be answered with an old position. The string must match the one
                    // passed to getStringRaw, or the removal misses.
                    RequestQueueManager.getInstance(k()).getRequestQueue().getCache().remove(MessageFormat.format("https://api.example/api/v1.0/subuser/device/live?std_id={0}&access_token={1}", studentId, accessToken));

                    ApiClient.getStringRaw(k(),
                            MessageFormat.format("https://api.example/api/v1.0/subuser/device/live?std_id={0}&access_token={1}", studentId, accessToken),

                            new ResponseCallback() {
                                @Override
                                public void onError(VolleyError error) {
                                    if (m() == null) return; // the screen was left before the answer came
                                    ErrorHandler.handleError(error,m());
                                    // Removes the run posted at the end of run(), so one failed
                                    // request stops polling until tracking is started again.
                                    handler.removeCallbacks(refreshTask);
                                }

                                @Override
                                public void onResponse(Object obj) {
                                    if (m() == null) return;
                                    // Restarts the animation chain at the first point of the
                                    // window for this response.
                                    pointIndex = 0;
                                    APILiveDataBean apiData =gson.fromJson(obj.toString(),APILiveDataBean.class);

                                    // A null parse result skips every update, but the next run
                                    // stays scheduled.
                                    if (apiData!=null) {
                                        LiveDataBean livedata = apiData.getLivedata();
                                        apiData.getNotification();
                                        TextView notification_text = (TextView) rootView.findViewById(R.id.std_notification);

                                        // On the first response the window holds the same point
                                        // twice. The bus marker is added there and the camera
                                        // centres on it at zoom 15.5.
                                        if (routePoints == null) {

                                            routePoints = new LinkedList<LatLng>();
                                            routePoints.add(new LatLng(livedata.getLatitude(),
                                                    livedata.getLongitude()));
                                            routePoints.add(new LatLng(livedata.getLatitude(),
                                                    livedata.getLongitude()));

                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.school_bus);

                                            busMarker = map.addMarker(new MarkerOptions()
                                                    .position(routePoints.getFirst())
                                                    .icon(bitmapDescriptor));

                                            // Center the map on the bus's first position

                                            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                                                    new CameraPosition.Builder().target(routePoints.getFirst()).zoom(15.5f).build()));



                                        } else {
                                            // Shifts the window. From [A, B], removeFirst gives
                                            // [B], addFirst(getLast()) gives [B, B], removeLast
                                            // gives [B], and adding the new point C gives [B, C],
                                            // so the window always reads previous, then newest.
                                            routePoints.removeFirst();
                                            routePoints.addFirst(routePoints.getLast());
                                            routePoints.removeLast();
                                            routePoints.addLast(new LatLng(livedata.getLatitude(),
                                                    livedata.getLongitude()));



                                        }
                                        // Kept for the rotation fallback in animateMarker.
                                        busBearing = (float) livedata.getCourse();

                                        TextView status = (TextView) rootView.findViewById(R.id.status);

                                        TextView name = (TextView) rootView.findViewById(R.id.vehicle_name);
                                        name.setText(livedata.getDetails().getName());



                                        if (livedata.getStatus().toString() == "IDLE") {

                                            status.setTextColor(Color.RED);
                                            status.clearAnimation();
                                            status.setText("[ " + livedata.getStatus().toString() + " ]");
                                        } else if(livedata.getStatus().toString() ==  "MOVING"){
                                            status.setTextColor(Color.parseColor("#28B463"));

                                            // Fading alpha from 0 to 1 over 500 ms, reversed and
                                            // repeated forever, makes the status blink. The other
                                            // branch calls clearAnimation to stop a running blink.
                                            Animation anim = new AlphaAnimation(0.0f, 1.0f);
                                            anim.setDuration(500); //You can manage the blinking time with this parameter
                                            anim.setStartOffset(20);
                                            anim.setRepeatMode(Animation.REVERSE);
                                            anim.setRepeatCount(Animation.INFINITE);
                                            status.setText("[ " + livedata.getStatus().toString() + " ]");
                                            status.startAnimation(anim);
                                        }

                                        // The speed is rounded to a whole number, and its digit
                                        // count picks the paddings; for example, 7.6 gives "8",
                                        // one digit, so the left padding is 12. Four or more
                                        // digits leave the previous paddings in place.
                                        String roundedSpeed =  String.valueOf(Math.round(livedata.getSpeed()));
                                        String speedText = roundedSpeed;
                                        TextView speed = (TextView) rootView.findViewById(R.id.speed);
                                        TextView speeds = (TextView) rootView.findViewById(R.id.speeds);
                                        if(speedText.length() == 1){speed.setPadding(12, 0, 0, 0);
                                            speeds.setPadding(0,0,4,10);}
                                        else if(speedText.length() == 2){speed.setPadding(3,0,0,0);
                                            speeds.setPadding(5, 0, 0, 10);}
                                        else if(speedText.length() == 3){speed.setPadding(0,0,0,0);
                                            speeds.setPadding(17, 0, 0, 10);}

                                        speed.setText(speedText);


                                        //set notification logic
                                        if((TimeUtils.nowSeconds() - TimeUtils.parseToEpochSeconds(livedata.getDeviceTime()))>=600 && !notified) {
                                            snackbar.c(0);

                                            snackbar.b(R.string.notify);
                                            snackbar.b();
                                            notified = true;
                                        }



                                        TextView address = (TextView) rootView.findViewById(R.id.current_address);

                                        address.setText(livedata.getAddress());

                                        TextView devicetime = (TextView) rootView.findViewById(R.id.devicetime);

                                        devicetime.setText(livedata.getDeviceTime());

                                        // Each staff entry fills the slot for its type with a name
                                        // and photo. A type with no match changes nothing, and a
                                        // second entry of the same type overwrites the first.
                                        for(DeviceStaffMappingBean staff : livedata.getDetails().getStaffList()){
                                            if (staff.getType().equals("DRIVER")) {
                                                TextView d_name = (TextView)rootView.findViewById(R.id.driver_name);
                                                d_name.setText(staff.getDetails().getName());
                                                ImageView imageView = (ImageView)rootView.findViewById(R.id.driver_image);
                                                Glide.with(k()).load(IMAGE_PATH+staff.getDetails().getProfile_img_name())
                                                        .into(imageView);
                                            } else if (staff.getType().equals("CONDUCTOR")) {
                                                TextView d_name = (TextView)rootView.findViewById(R.id.conductor_name);
                                                d_name.setText(staff.getDetails().getName());
                                                ImageView imageView = (ImageView)rootView.findViewById(R.id.conductor_image);
                                                Glide.with(k()).load(IMAGE_PATH+staff.getDetails().getProfile_img_name())
                                                        .into(imageView);

                                            } else if (staff.getType().equals("ATTENDDANT")) {
                                                TextView d_name = (TextView)rootView.findViewById(R.id.attendant_name);
                                                d_name.setText(staff.getDetails().getName());
                                                ImageView imageView = (ImageView)rootView.findViewById(R.id.attendant_image);
                                                Glide.with(k()).load(IMAGE_PATH+staff.getDetails().getProfile_img_name())
                                                        .into(imageView);

                                            }
                                        }
                                        // The marker jumps to the window's first point, the
                                        // previous position, and animates from there. Because
                                        // start and target are equal on that first leg, it only
                                        // takes busBearing as rotation and waits out its 3 seconds
                                        // before the listener moves on to the newest point.
                                        busMarker.setPosition(routePoints.getFirst());

                                        animateMarker(routePoints.getFirst(),busMarker);




                                    }


                                }
                            });

                    // Reposts itself 30,000 ms later, right after queuing the request, whether or
                    // not the answer has arrived.
                    handler.postDelayed(this, 30 * 1000);
                }
            };


            // The first run starts after 100 ms, and each run schedules the next.
            handler.postDelayed(refreshTask, 100);
        }

        else
            Toast.makeText(m(), "Your account is not verified!", Toast.LENGTH_SHORT).show();


    }
    boolean notified = false;



    /**
     * Moves marker from its current position to target over 3 seconds with a linear timing curve,
     * and a null marker does nothing. At the end, the listener continues to the next point in
     * routePoints.
     */
    private void animateMarker(final LatLng target,final Marker marker) {
        if (marker != null) {

            final LatLng startPosition = marker.getPosition();
            marker.showInfoWindow();


            final Interpolator interpolator = new Interpolator.LinearInterpolator();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000);// duration 3 second
            valueAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        Log.d("TrackMyBus","update");
                        float v = animation.getAnimatedFraction();
                        // The animated fraction, from 0 to 1, is passed with the fixed start and
                        // target to get this frame's position.
                        LatLng newPosition = interpolator.interpolate(v, startPosition, target);

                        Log.d("TrackMyBus", String.valueOf(newPosition.latitude+" "+newPosition.longitude));

                        marker.setPosition(newPosition);


                        // Recentres at zoom 15.5 only when the marker lies outside the bounds that
                        // BoundsPadder.expand builds from the visible region with 0.15.
                        if(!BoundsPadder.expand(map.getProjection().getVisibleRegion().latLngBounds,0.15).contains(marker.getPosition())) {
                            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition.Builder().target(marker.getPosition()).zoom(15.5f).build()));

                        }

                        // Face the direction of travel; fall back to the reported course.
                        float rotation = (float) SphericalUtil.computeHeading(startPosition, target);
                        // computeHeading returns 0 when start and target coincide, as on the first
                        // leg of each response, and for travel due north; both cases take the
                        // reported course instead.
                        if (rotation == 0) {
                            rotation = busBearing;
                        }
                        marker.setRotation(rotation);
                    } catch (Exception ex) {
                        // errors in a single animation frame are ignored
                    }

                }
            });


            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.d("TrackMyBus End", String.valueOf(pointIndex + " < " + (routePoints.size() - 1)));
                    // With the two-point window, pointIndex goes from 0 to 1 here and the second
                    // leg runs to the newest point. At 1 < 1 the chain stops until the next
                    // response resets pointIndex.
                    if (pointIndex < routePoints.size() - 1) {
                        Log.d("TrackMyBus animate","here");
                       animateMarker(routePoints.get(++pointIndex),marker);
                    }


                }
            });
            valueAnimator.start();
        }
    }



}
