/*
 * Handles profile and language settings for the app user. When the view is built, it fetches the
 * profile for the stored installation id and fills the user name, mobile and address fields.
 * Submit validates those fields, posts them back, then evicts the cached profile response. The
 * installation id is shown read-only. A single-choice dialog sets the language through
 * LocaleHelper, stores the chosen index and recreates the activity, while applySavedLocale
 * reapplies a code kept under a separate key.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.gson.Gson;
import com.quaviren.tpstudent.model.APISuccessResponse;
import com.quaviren.tpstudent.model.AppUserAccessBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.LocaleHelper;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment implements View.OnClickListener{

    /**
     * Built in onCreateView and used by the submit click, so it exists before the button can be
     * pressed.
     */
    private AwesomeValidation validator;
    /**
     * Kept as a field so the submit callbacks can put it in the body and rebuild the profile URL
     * for cache eviction.
     */
    private String installationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_setting, container, false);
        getActivity().setTitle(R.string.nav_setting);

        installationId = (String) PreferenceStore.get(getActivity(), "USER_UNIQUE_INSTALLATION_ID","");
        final String accessToken = (String) PreferenceStore.get(getActivity(),"ACCESS_TOKEN","");

        //    process for profile fetch
            String fetchProfileUrl = MessageFormat.format("https://school.busservice.example/api/v1.0/appuser/{0}?access_token={1}",installationId, accessToken);
            // Answers asynchronously; the three fields keep their layout contents until then and
            // can be edited meanwhile.
            ApiClient.getString(getActivity(), fetchProfileUrl, new ResponseCallback() {
                @Override
                public void onError(VolleyError error) {
                    if (getActivity() == null) return; // the screen was left before the answer came

                    ErrorHandler.handleError(error, getContext());

                }

                @Override
                public void onResponse(Object response) {
                    // Parsed into AppUserAccessBean and written into the same three fields the
                    // validator checks.
                    AppUserAccessBean appUser = new Gson().fromJson(response.toString(), AppUserAccessBean.class);
                    EditText userIdEditText = (EditText)view.findViewById(R.id.editTextuserid);
                    userIdEditText.setText(appUser.getAppUserName());

                    EditText mobile = (EditText)view.findViewById(R.id.editTextmobile);
                    mobile.setText(appUser.getMobile_no());

                    EditText address = (EditText)view.findViewById(R.id.editTextaddress);
                    address.setText(appUser.getAddress());
                }
            });





        // Each rule accepts text holding at least one non-whitespace character; empty or
        // all-whitespace input fails with the given message.
        validator = new AwesomeValidation(ValidationStyle.BASIC);

        validator.addValidation((EditText)view.findViewById(R.id.editTextuserid), "(?m)^\\s*\\S+[\\s\\S]*$", "Enter username");

        validator.addValidation((EditText)view.findViewById(R.id.editTextmobile), "(?m)^\\s*\\S+[\\s\\S]*$", "Enter mobile no.");

        validator.addValidation((EditText)view.findViewById(R.id.editTextaddress), "(?m)^\\s*\\S+[\\s\\S]*$", "Enter address");


        Button submit = (Button)view.findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three rules must pass, otherwise nothing is sent.
                if (validator.validate()) {

                    JSONObject jsonObject2 = new JSONObject();

                    try {
                        // The installation id goes in the body and the token in the query string.
                        jsonObject2.put("uniqueId", installationId);
                        jsonObject2.put("appUserName", ((EditText) view.findViewById(R.id.editTextuserid)).getText().toString());
                        jsonObject2.put("mobile_no", ((EditText) view.findViewById(R.id.editTextmobile)).getText().toString());
                        jsonObject2.put("address", ((EditText) view.findViewById(R.id.editTextaddress)).getText().toString());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String urlInsert = MessageFormat.format("https://school.busservice.example/api/v1.0/appuser?access_token={0}", accessToken);
                    // Sent as a POST to the collection URL, whereas the profile fetch is a GET on
                    // a URL that includes the installation id.
                    ApiClient.postJson(getActivity(), urlInsert, jsonObject2, new ResponseCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            if (getActivity() == null) return;

                            ErrorHandler.handleError(error, getContext());

                        }

                        @Override
                        public void onResponse(Object response) {
                            if (getActivity() == null) return;
                            APISuccessResponse apiResponse = new Gson().fromJson(response.toString(), APISuccessResponse.class);
                            if ("success".equals(apiResponse.getStatus())) {
                                Toast.makeText(getActivity(), "Profile updated successfully.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Sorry, unsuccessful", Toast.LENGTH_SHORT).show();
                            }

                            // drop the cached profile response so the next fetch reloads it
                            String url = MessageFormat.format("https://school.busservice.example/api/v1.0/appuser/{0}?access_token={1}", installationId, accessToken);
                            // The key must match the fetch URL character for character, since
                            // Volley caches GET responses by URL, which is why it is rebuilt from
                            // the same pattern and values.
                            RequestQueueManager.getInstance(getContext()).getRequestQueue().getCache().remove(url);

                        }
                    });


                }
            }

        });

        // Shows the id read from preferences above, or empty text if none was stored.
        TextView installId =(TextView) view.findViewById(R.id.tv_installationId1);
        installId.setText(installationId);

        // Reapplies the stored locale before the options menu is invalidated, so the menu is
        // rebuilt under that locale.
        applySavedLocale();
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();

        Button btnTanguageSetting = (Button) view.findViewById(R.id.btn_lang_setting);
        btnTanguageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });

        return view;

    }

    @Override
    public void onClick(View view) {
    }

    private void showLanguageDialog() {
        // Stored index of the current language, 0 when unset; it preselects the matching entry,
        // where 0 is English and 1 is Hindi.
        final int languageCode = (Integer)PreferenceStore.get(getActivity(), "APP_LANGUAGE_CODE",0);

        final String[] listItems = new String[]{"English", "हिंदी"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose Language..");
        // Picking an entry applies it at once, with no confirm button, and saves the index so the
        // next dialog opens on it.
        builder.setSingleChoiceItems(listItems,languageCode, (dialogInterface, i) -> {
            switch (i) {
                case 0:
                    LocaleHelper.setLocale(SettingFragment.this.getActivity(), "en");
                    PreferenceStore.put(getActivity(), "APP_LANGUAGE_CODE", 0);
                    // Recreating the activity reloads its resources under the new locale.
                    getActivity().recreate();
                    break;

                case 1:
                    LocaleHelper.setLocale(SettingFragment.this.getActivity(), "hi");
                    PreferenceStore.put(getActivity(), "APP_LANGUAGE_CODE", 1);
                    getActivity().recreate();
                    break;

            }

            // Dismisses after any pick; with a two-item list, indexes other than 0 and 1 cannot
            // occur.
            dialogInterface.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Sets the JVM default locale and updates the activity's base context resources, then stores
     * the code under APP_LANGUAGE for applySavedLocale to read.
     */
    private void setLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

        PreferenceStore.put(getActivity(),"APP_LANGUAGE", languageCode);



    }

    /**
     * Reads APP_LANGUAGE with "en" as the default. This key is written only by setLocale, while
     * the dialog saves its choice as an index under APP_LANGUAGE_CODE.
     */
    public void applySavedLocale() {
        String languageCode =(String) PreferenceStore.get(getActivity(), "APP_LANGUAGE", "en");
        setLocale(languageCode);
    }

}
