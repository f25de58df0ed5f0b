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

import com.a.a.p;
import com.a.a.u;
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

    @BindView
    ImageView imgProfile;

    @BindView
    EditText addr;

    @BindView
    EditText mob;

    @BindView
    TextView father_name;

    @BindView
    TextView std_name;

    @BindView
    TextView std_class;

    @BindView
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
        ButterKnife.a(this, view);
        d(true);
        loadProfile();
        ImagePickerActivity.prepare(k());
        Button btnUpdate = (Button) view.findViewById(R.id.buttonRegister);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JSONObject json = new JSONObject();
                final String studentId = (String) PreferenceStore.get(k(), "STUDENT_UNIQUE_ID", "");
                String accessToken = (String) PreferenceStore.get(k(), "ACCESS_TOKEN", "");
                try {
                    json.put("contact_no", ((EditText) w().findViewById(R.id.editTextMobileNo)).getText().toString());
                    json.put("address", ((EditText) w().findViewById(R.id.editTextAddress)).getText().toString());
                    json.put("id",studentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String updateProfileUrl = MessageFormat.format("http://server.example/api/v1.0/student?access_token={0}", accessToken);
                ApiRequest request = new ApiRequest(1, updateProfileUrl,
                        new p.b_2<com.a.a.k>() {
                            @Override
                            public void a(com.a.a.k response) {
                                RequestQueueManager.getInstance(k()).getRequestQueue().d().b(MessageFormat.format("http://server.example/api/v1.0/student/{0}?access_token={1}",studentId, accessToken));
                                String strResp = new String(response.b);
                                loadProfile();
                                Toast.makeText(k(), strResp, Toast.LENGTH_SHORT).show();
                            }
                        }, new p.a_2() {
                    @Override
                    public void a(u error) {
                        ErrorHandler.handleError(error,m());
                    }
                }) {

                    @Override
                    protected Map<String, String> l() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("data", json.toString());

                        return params;
                    }

                    @Override
                    protected Map<String, ApiRequest.DataPart> getDataParts() {
                        Map<String, ApiRequest.DataPart> dataParams = new HashMap<>();
                        return dataParams;
                    }
                };
                com.a.a.a.o.a(k()).a(request);


            }
        });

        return view;
    }

    private void loadProfile() {
        String accessToken = (String) PreferenceStore.get(k(), "ACCESS_TOKEN", "");
        String uniqueStudId = (String)PreferenceStore.get(k(),"STUDENT_UNIQUE_ID","");
        final String SDURL = "http://server.example/api/v1.0/student/{0}?access_token={1}";
        final String SDURLFormatted = MessageFormat.format(SDURL, uniqueStudId, accessToken);
        ApiClient.fetch(k(), SDURLFormatted, new ResponseCallback() {
            @Override
            public void onError(u volleyError) {
                ErrorHandler.handleError(volleyError,m());
            }

            @Override
            public void onResponse(Object response) {
                Gson gson = new Gson();

                StudentBean studentBean = gson.fromJson(response.toString(),StudentBean.class);
                ImageView profileImageView = (ImageView) m().findViewById(R.id.nav_profile_img);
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
