/*
 * Shows and edits the stored student's profile inside a fragment layout whose views are bound by
 * SignUp_ViewBinding. On creation it loads the profile with a GET keyed by STUDENT_UNIQUE_ID and
 * ACCESS_TOKEN and fills the bound fields. The update button posts the mobile number and address
 * as a JSON "data" form field. On success it evicts the cached GET entry for the same URL before
 * calling loadProfile again, so the fresh values are shown. Every network callback returns early
 * when m() is null.
 */
package com.quaviren.tpstudent.trackmybus;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quaviren.tpstudent.model.StudentBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.ApiRequest;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends android.support.v4.app.g {

    /**
     * The fields below are assigned by SignUp_ViewBinding from matching ids; they must stay
     * non-private for the binding class to write them.
     */
    @BindView(R.id.img_profile)
    ImageView imgProfile;

    @BindView(R.id.editTextAddress)
    EditText addr;

    @BindView(R.id.editTextMobileNo)
    EditText mob;

    @BindView(R.id.editTextFatherName)
    TextView father_name;

    @BindView(R.id.editTextStudentName)
    TextView std_name;

    @BindView(R.id.editTextClass)
    TextView std_class;

    @BindView(R.id.editTextSection)
    TextView std_section;

    private static final String TAG = StudentRegisterActivity.class.getSimpleName();
    public SignUp() {
        // Required empty public constructor
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        m().setTitle(R.string.nav_profile);
        // Binding must come before loadProfile, whose callback writes to these fields.
        ButterKnife.bind(this, view);
        d(true);
        loadProfile();
        ImagePickerActivity.clearCache(k());
        Button btnUpdate = (Button) view.findViewById(R.id.buttonRegister);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON is built at click time from the current field text, so edits made after
                // loading are sent.
                final JSONObject json = new JSONObject();
                // The same stored id and token also build the cache key in onResponse, so the
                // evicted key matches loadProfile's URL.
                final String studentId = (String) PreferenceStore.get(k(), "STUDENT_UNIQUE_ID", "");
                String accessToken = (String) PreferenceStore.get(k(), "ACCESS_TOKEN", "");
                try {
                    json.put("contact_no", ((EditText) w().findViewById(R.id.editTextMobileNo)).getText().toString());
                    json.put("address", ((EditText) w().findViewById(R.id.editTextAddress)).getText().toString());
                    json.put("id",studentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String updateProfileUrl = MessageFormat.format("https://server.example/api/v1.0/student?access_token={0}", accessToken);
                ApiRequest request = new ApiRequest(Request.Method.POST, updateProfileUrl,
                        new Response.Listener<NetworkResponse>() {
                            @Override
                            public void onResponse(NetworkResponse response) {
                                if (m() == null) return; // the screen was left before the answer came
                                // The template and argument order copy loadProfile's URL exactly:
                                // with id "S1" and token "T" both give
                                // ".../student/S1?access_token=T". Eviction comes before
                                // loadProfile so the reload is not answered from the cache.
                                RequestQueueManager.getInstance(k()).getRequestQueue().getCache().remove(MessageFormat.format("https://server.example/api/v1.0/student/{0}?access_token={1}",studentId, accessToken));
                                // The raw response body is decoded to a String and shown as the
                                // toast text.
                                String strResp = new String(response.data);
                                loadProfile();
                                Toast.makeText(k(), strResp, Toast.LENGTH_SHORT).show();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (m() == null) return;
                        ErrorHandler.handleError(error,m());
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        // The whole profile travels as one form field "data" that holds the JSON
                        // text.
                        params.put("data", json.toString());

                        return params;
                    }

                    @Override
                    protected Map<String, ApiRequest.DataPart> getDataParts() {
                        // An empty map means no file parts are attached to this request.
                        Map<String, ApiRequest.DataPart> dataParams = new HashMap<>();
                        return dataParams;
                    }
                };
                RequestQueueManager.getInstance(k()).addToRequestQueue(request);


            }
        });

        return view;
    }

    /**
     * Fetches the student by STUDENT_UNIQUE_ID and overwrites every bound field, including the
     * editable address and mobile number.
     */
    private void loadProfile() {
        String accessToken = (String) PreferenceStore.get(k(), "ACCESS_TOKEN", "");
        String uniqueStudId = (String)PreferenceStore.get(k(),"STUDENT_UNIQUE_ID","");
        final String SDURL = "https://server.example/api/v1.0/student/{0}?access_token={1}";
        final String SDURLFormatted = MessageFormat.format(SDURL, uniqueStudId, accessToken);
        ApiClient.getString(k(), SDURLFormatted, new ResponseCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                if (m() == null) return;
                ErrorHandler.handleError(volleyError,m());
            }

            @Override
            public void onResponse(Object response) {
                if (m() == null) return;
                Gson gson = new Gson();

                // response.toString() must hold the student JSON that Gson maps onto StudentBean.
                StudentBean studentBean = gson.fromJson(response.toString(),StudentBean.class);
                ImageView profileImageView = (ImageView) m().findViewById(R.id.nav_profile_img);
                // Both images get the same bundled placeholder drawable; imgProfile is also tinted
                // black.
                Glide.with(m()).load(R.drawable.baseline_account_circle_black_48).into(profileImageView);
                Glide.with(m()).load(R.drawable.baseline_account_circle_black_48).into(imgProfile);
                imgProfile.setColorFilter(ContextCompat.getColor(m(), R.color.black));
                std_name.setText(studentBean.getStd_name());
                std_class.setText(studentBean.getStd_class());
                std_section.setText(studentBean.getSection());
                father_name.setText(studentBean.getFather_name());
                addr.setText(studentBean.getAddress());
                mob.setText(studentBean.getContact_no());

            }
        });


    }
}
