/*
 * Runs the monthly feedback screen, where a user rates the bus, its driver and its conductor and
 * adds a comment. On creation it asks the server whether a rating exists for this month. Only when
 * the answer's message is "false" does it fetch the vehicle and its staff to fill the id, name and
 * image fields. Each card opens a fresh dialog whose rating bar starts from a rating field and
 * writes straight back to it. The submit button reads those fields and the comment box at click
 * time and sends them all in one PUT request.
 */
package com.quaviren.tpstudent.trackmybus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quaviren.tpstudent.model.APISuccessResponse;
import com.quaviren.tpstudent.model.DeviceBean;
import com.quaviren.tpstudent.model.DeviceStaffMappingBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {
    /**
     * Last value chosen on each rating bar. Each is 0 until its bar is moved, is carried into the
     * next opening of its dialog, and goes back to 0 after the submit request gets a response.
     */
    float busRating;
    float driverRating;
    float conductorRating;
    /**
     * Root view returned from onCreateView; the submit handler reads the comment box from it.
     */
    View feedbackView;
    /**
     * Replaced by a newly inflated layout on every click of its card, so each field holds only the
     * most recent dialog.
     */
    View busDialogView;
    View driverDialogView;
    View conductorDialogView;
    /**
     * Filled by the device fetch. They stay null until it answers, or for this view's whole life
     * when the month check does not return "false".
     */
    String driverName;
    String conductorName;
    String vehicleName;
    String driverImageName;
    String conductorImageName;
    /**
     * Staff and vehicle ids from the device fetch. They stay 0 if it has not run, and are then
     * sent as "0" on submit.
     */
    long driverId;
    long conductorId;
    long deviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        feedbackView = inflater.inflate(R.layout.parent_s_feedback,container,false);
        getActivity().setTitle(R.string.nav_feedback);
        // Prefix joined with each staff image name to build what Glide loads in the driver and
        // conductor dialogs; empty if it was never stored.
        String imagePath = (String) PreferenceStore.get(getActivity(),"IMAGE_PATH","");
        CardView busRate = (CardView) feedbackView.findViewById(R.id.bus_rate);
        CardView driverRate = (CardView) feedbackView.findViewById(R.id.driver_rate);
        CardView conductorRate = (CardView) feedbackView.findViewById(R.id.conductor_rate);


        // Label for the period being rated: the full month name and four-digit year of the
        // device's current date.
        CharSequence s  = android.text.format.DateFormat.format("MMMM yyyy", Calendar.getInstance());
        TextView t = (TextView)feedbackView.findViewById(R.id.calendarView);
        t.setText(s.toString());

        // Read once here and captured by the callbacks below; the submit handler reads them again
        // at click time.
        final String uniqueId = (String) PreferenceStore.get(getActivity(), "USER_UNIQUE_INSTALLATION_ID","");
        final String accessToken = (String) PreferenceStore.get(getActivity(),"ACCESS_TOKEN","");
        // MessageFormat puts the installation id at {0} and the token at {1}, both in the query
        // string.
        String checkRatingURL = MessageFormat.format("https://school.busservice.example/api/v1.0/checkCurrentMonthRating?app_uniqueId={0}&access_token={1}", uniqueId, accessToken);

        ApiClient.getString(getActivity(), checkRatingURL, new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                if (getActivity() == null) return; // the screen was left before the answer came

                ErrorHandler.handleError(error, getActivity());
            }

            @Override
            public void onResponse(Object response) {
                // The check's answer is used only through its message field.
                APISuccessResponse apiResponse = new Gson().fromJson(response.toString(), APISuccessResponse.class);

                // A null or any other message skips the device fetch; calling equals on the
                // literal keeps a missing message from throwing.
                if("false".equals(apiResponse.getMessage())){
                    String fetchUrl =  MessageFormat.format("https://school.busservice.example/api/v1.0/subuser/device?access_token={0}", accessToken);
                    // Nested so that it runs only after the check has answered; it uses the token
                    // captured when the view was built.
                    ApiClient.getString(getActivity(), fetchUrl, new ResponseCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            if (getActivity() == null) return;

                            ErrorHandler.handleError(error, getActivity());

                        }

                        @Override
                        public void onResponse(Object response) {
                            // Results go into fields rather than the UI, so dialogs opened later
                            // show them; a dialog opened before this answers shows the earlier
                            // values.
                            DeviceBean deviceBean = new Gson().fromJson(response.toString(), DeviceBean.class);
                            deviceId = deviceBean.getId();
                            vehicleName = deviceBean.getName();

                            // Each staff entry is matched on its exact type text. Other types are
                            // skipped, and a later entry of the same type overwrites an earlier
                            // one. The staff id comes from the mapping, while the name and image
                            // name come from its details.
                            for(DeviceStaffMappingBean mBean :deviceBean.getStaffList()) {
                                if("DRIVER".equals(mBean.getType())) {

                                    mBean.getDetails().getId();
                                    driverId = mBean.getStaffId();
                                    driverName = mBean.getDetails().getName();
                                    driverImageName = mBean.getDetails().getProfile_img_name();

                                }if("CONDUCTOR".equals(mBean.getType())) {
                                    mBean.getDetails().getId();
                                    conductorId = mBean.getStaffId();
                                    conductorName = mBean.getDetails().getName();
                                    conductorImageName = mBean.getDetails().getProfile_img_name();

                                }

                            }
                        }
                    });

                }
            }
        });

        // Builds a new dialog on every click. Back and outside touches cannot close it, so its
        // button is the only way out. The rating is kept the moment the bar moves, so there is no
        // discard path.
        busRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                busDialogView = getLayoutInflater().inflate(R.layout.bus_feedback, null);
                builder.setView(busDialogView);
                final AlertDialog dialog = builder.create();

                dialog.setCanceledOnTouchOutside(false);
                TextView vehicleNameView = (TextView) busDialogView.findViewById(R.id.vehicle_name);

                vehicleNameView.setText(vehicleName);
                dialog.setCancelable(false);
                RatingBar busRatingBar = (RatingBar) busDialogView.findViewById(R.id.bus_ratingbar);
                // Starts from the stored value, so reopening shows the last choice, e.g. 3.5 after
                // an earlier rating of 3.5.
                busRatingBar.setRating(busRating);
                busRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        System.out.println("Rated val:" + v);
                        busRating = v;
                    }
                });



                ((Button) busDialogView.findViewById(R.id.btn_dialog)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // Follows the bus dialog's pattern, adding the driver's name and photo from the device
        // fetch.
        driverRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                driverDialogView = getLayoutInflater().inflate(R.layout.driver_feedback, null);
                builder.setView(driverDialogView);
                final AlertDialog dialog = builder.create();
                RatingBar driverRatingBar = (RatingBar) driverDialogView.findViewById(R.id.driver_ratingbar);
                dialog.setCancelable(false);
                TextView driver_name = (TextView)driverDialogView.findViewById(R.id.driver_name1);
                driver_name.setText(driverName);
                ImageView driver_image = (ImageView) driverDialogView.findViewById(R.id.driver_image1);
                // The photo address is imagePath followed by the stored image name.
                Glide.with(getActivity())
                        .load(imagePath + driverImageName)
                        .into(driver_image);
                driverRatingBar.setRating(driverRating);
                driverRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        System.out.println("Rated val:" + v);
                        driverRating = v;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                ((Button) driverDialogView.findViewById(R.id.btn_dialog1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // Same pattern for the conductor, using conductorName, conductorImageName and
        // conductorRating.
        conductorRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                conductorDialogView = getLayoutInflater().inflate(R.layout.conductor_feedback, null);
                builder.setView(conductorDialogView);
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                RatingBar conductRatingBar = (RatingBar) conductorDialogView.findViewById(R.id.conduct_ratingbar);
                dialog.setCancelable(false);
                TextView conductor_name = (TextView)conductorDialogView.findViewById(R.id.conductor_name1);
                conductor_name.setText(conductorName);
                ImageView conductor_image = (ImageView) conductorDialogView.findViewById(R.id.conductor_image1);
                Glide.with(getActivity())
                        .load(imagePath + conductorImageName)
                        .into(conductor_image);

                conductRatingBar.setRating(conductorRating);
                conductRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        System.out.println("Rated val:" + v);
                        conductorRating = v;
                    }
                });


                ((Button) conductorDialogView.findViewById(R.id.btn_dialog2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        Button submitFeedback = (Button) feedbackView.findViewById(R.id.buttonsubmits);
        submitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read again at click time rather than reusing the values captured in
                // onCreateView.
                final String installationId = (String) PreferenceStore.get(getActivity(), "USER_UNIQUE_INSTALLATION_ID","");
                final String accessToken = (String) PreferenceStore.get(getActivity(),"ACCESS_TOKEN","");
                // Indeterminate progress dialog. Both callbacks dismiss it before the getActivity
                // check, so it is closed even when the screen is already gone.
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"Submitting","Please wait...",true);
                String submitURL = MessageFormat.format("https://school.busservice.example/api/v1.0/addRating?access_token={0}", accessToken);
                Log.d("Feedbck", String.valueOf(deviceId));
                Log.d("Feedbck", String.valueOf(driverId));
                Log.d("Feedbck", String.valueOf(conductorId));
                Log.d("Rating", String.valueOf(busRating));
                Log.d("Rating", String.valueOf(driverRating));
                Log.d("Rating", String.valueOf(conductorRating));

                // The comment is taken as typed and may be empty.
                EditText feedbackEditText = (EditText) feedbackView.findViewById(R.id.feedback);
                String suggestion = feedbackEditText.getText().toString();
                Log.d("Suggestion", suggestion);
                // Every id and rating is sent as a string: deviceId 12 becomes "12", a rating of
                // 4.0f becomes "4.0", and a bar never touched sends "0.0".
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("app_userId", installationId);
                    jsonObject.put("deviceId", String.valueOf(deviceId));
                    jsonObject.put("driverId", String.valueOf(driverId));
                    jsonObject.put("conductorId", String.valueOf(conductorId));
                    jsonObject.put("device_rating", String.valueOf(busRating));
                    jsonObject.put("driver_rating", String.valueOf(driverRating));
                    jsonObject.put("conductor_rating", String.valueOf(conductorRating));
                    jsonObject.put("comments", suggestion);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent as a PUT with the token in the query string; the body carries the
                // installation id.
                ApiClient.putJson(getActivity(), submitURL, jsonObject, new ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        progressDialog.dismiss();
                        if (getActivity() == null) return;
                        // In Volley, NoConnectionError extends NetworkError, so it must be tested
                        // before the NetworkError branch or it would get the generic network text.
                        // Error types that match no branch show no message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getContext(), "No Internet Connection found !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getContext(), "Your session has been expired !", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ServerError) {
                            // A 400 is read as a rating already stored for this month; any other
                            // server status gets the generic text.
                            if (error.networkResponse.statusCode == 400) {
                                Toast.makeText(getContext(), "Your rating has been already submitted for this Month", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();

                            }
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getContext(), "Network Error !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getContext(), "Data Parse Error !", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponse(Object response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) return;
                        // Ratings go back to 0 on every reply, including a non-success status, so
                        // the next dialogs open at zero. Ids, names and the comment text are kept.
                        APISuccessResponse apiResponse = new Gson().fromJson(response.toString(), APISuccessResponse.class);
                        busRating=0.0f;
                        driverRating=0.0f;
                        conductorRating=0.0f;
                        // On any status other than "success", the server's own message is shown
                        // instead.
                        if ("success".equals(apiResponse.getStatus())) {
                            Toast.makeText(getActivity(), "Rating submitted successfully!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


            }


        });



        return feedbackView;
    }

}
