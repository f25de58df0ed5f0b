/*
 * Fetches the school's details with the stored access token, parses the JSON into a SchoolInfoBean
 * and fills four images and five text views from it. The request is queued before the layout is
 * inflated and returned, so the callbacks run later, against whatever view hierarchy container
 * holds by then. Image URLs are built by prefixing each file name with the IMAGE_PATH preference.
 * Both callbacks return early when m() yields null, so nothing touches the views or shows an error
 * after that point.
 */
package com.quaviren.tpstudent.trackmybus;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quaviren.tpstudent.model.SchoolInfoBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;

public class SchoolInfoFragment extends android.support.v4.app.g implements View.OnClickListener {

    /**
     * Registered as a click listener type, but clicks do nothing here.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public View a(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        m().setTitle(R.string.nav_aboutschool);

        final String ACCESS_TOKEN = (String) PreferenceStore.get(m(), "ACCESS_TOKEN", "");
        final String imagePath = (String) PreferenceStore.get(m(), "IMAGE_PATH", "");

        // MessageFormat inserts the token unchanged, with no URL encoding: a token of abc gives
        // the query access_token=abc.
        ApiClient.getString(m(), MessageFormat.format("https://school.example/api/v1.0/schoolinfo?access_token={0}", ACCESS_TOKEN), new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                if (m() == null) return; // the screen was left before the answer came
                ErrorHandler.handleError(error, m());
            }

            @Override
            public void onResponse(Object response) {
                if (m() == null) return;

                // Gson fills SchoolInfoBean from the response text, so the bean's field names must
                // match the JSON keys. Keys that are absent leave their fields null.
                final SchoolInfoBean schoolInfoBean = new com.google.gson.Gson().fromJson(response.toString(), SchoolInfoBean.class);

                Log.d("School Name", schoolInfoBean.getSchool_name());

                ImageView imgSchool = container.findViewById(R.id.imageview_school);
                Glide.with(m())
                        .load(imagePath + schoolInfoBean.getSchool_img_name())  //setting url of school pic.
                        .into(imgSchool);

                CircleImageView imgAuthImage = container.findViewById(R.id.listview_image);
                CircleImageView imgPrincipleImage = container.findViewById(R.id.listview_image1);
                CircleImageView imgIncharge = container.findViewById(R.id.listview_image2);

                Glide.with(m())
                        .load(imagePath + schoolInfoBean.getAuth_img_name())
                        .into(imgAuthImage);

                Glide.with(m())
                        .load(imagePath + schoolInfoBean.getPrinciple_img_name())
                        .into(imgPrincipleImage);

                Glide.with(m())
                        .load(imagePath + schoolInfoBean.getTransport_incharge_img_name())
                        .into(imgIncharge);


                // Views are looked up through container rather than the view inflated below, so
                // they are only found once that view has been attached to container.
                TextView tvSchoolAuthName = container.findViewById(R.id.listview_item_title);
                tvSchoolAuthName.setText(schoolInfoBean.getAuth_name());

                TextView tvSchoolAbout = container.findViewById(R.id.multiAutoCompleteTextView);
                tvSchoolAbout.setText(schoolInfoBean.getAbout_us());

                TextView tvSchoolHighestAuth = container.findViewById(R.id.listview_item_short_description);
                tvSchoolHighestAuth.setText(schoolInfoBean.getHighest_authority());

                TextView tvSchoolPrincipleName = container.findViewById(R.id.listview_item_title1);
                tvSchoolPrincipleName.setText(schoolInfoBean.getPrinciple_name());

                TextView tvSchoolIncharge = container.findViewById(R.id.listview_item_title2);
                tvSchoolIncharge.setText(schoolInfoBean.getTransport_incharge_name());

            }
        });

        // Inflation happens after the request is queued, and the response handler never references
        // this object.
        View schoolInfoView = inflater.inflate(R.layout.fragment_about_school, container, false);

        return schoolInfoView;
    }

}
