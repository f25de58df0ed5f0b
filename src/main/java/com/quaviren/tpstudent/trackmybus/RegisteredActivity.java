/*
 * Shows the registered screen, and its Register handler fetches school info and moves on to
 * MainActivity. The request's answer is only logged, so nothing from it reaches the next screen.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.quaviren.tpstudent.model.SchoolInfoBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;

public class RegisteredActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
    }

    /**
     * Takes a View so it can serve as a click handler. It starts the school info request and then,
     * without waiting, opens MainActivity and finishes.
     */
    public void Register(View view){

        String ACCESS_TOKEN = (String) PreferenceStore.get(this, "ACCESS_TOKEN", "");

        ApiClient.getString(this, MessageFormat.format("https://portal.example/api/v1.0/schoolinfo?access_token={0}", ACCESS_TOKEN), new ResponseCallback() {
            @Override
            public void onResponse(Object json) {
                Gson gson = new Gson();
                SchoolInfoBean schoolInfoBean = gson.fromJson(json.toString(), SchoolInfoBean.class);
                // Runs after this activity has finished; it only logs the school name.
                Log.d("School Name", schoolInfoBean.getSchool_name());
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("Error here", error.toString());
            }
        });

        // finish() keeps this screen off the back stack, so Back from the main screen doesn't
        // return here.
        Intent intent = new Intent(RegisteredActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
