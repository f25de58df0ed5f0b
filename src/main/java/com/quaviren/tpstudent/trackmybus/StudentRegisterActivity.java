/*
 * Shows the student's registered details in a form and lets the user pick a new profile picture.
 * onCreate binds the views with ButterKnife, then requests the student record by stored id and
 * token and fills the fields and avatar from the JSON. Binding must come first, because the
 * response handler writes to the bound fields. Tapping the avatar or plus icon asks for camera and
 * storage permission, offers camera or gallery, and starts ImagePickerActivity with request code
 * 100. onActivityResult then shows the returned image.
 */
package com.quaviren.tpstudent.trackmybus;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaviren.tpstudent.model.StudentBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

public class StudentRegisterActivity extends AppCompatActivity {

    private static final String TAG = StudentRegisterActivity.class.getSimpleName();

    /**
     * Set when ButterKnife.bind runs in onCreate, and cleared to null by the binding's unbind.
     */
    @BindView(R.id.img_profile)
    ImageView imgProfile;

    @BindView(R.id.editTextStudentName)
    EditText std_name;

    @BindView(R.id.editTextClass)
    EditText std_class;

    @BindView(R.id.editTextSection)
    EditText std_section;

    @BindView(R.id.editTextFatherName)
    EditText father_name;

    @BindView(R.id.editTextAddress)
    EditText addr;

    @BindView(R.id.editTextMobileNo)
    EditText mob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sign_up);
        // Must run before loadStudentDetails, because the response callback writes straight into
        // the bound fields.
        ButterKnife.bind(this);

        loadStudentDetails();


        ImagePickerActivity.clearCache(this);


    }

    /**
     * The transparent colour filter replaces the profile_default_tint filter applied to the
     * default avatar, so a picked photo is shown untinted.
     */
    private void setProfileImage(String url) {
        Log.d(TAG, "Image cache path: " + url);

        Glide.with(this)
                .load(url)
                .into(imgProfile);
        imgProfile.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
    }

    private void loadStudentDetails() {



        final String ACCESS_TOKEN = (String) PreferenceStore.get(this, "ACCESS_TOKEN", "");
        final String STUDENT_UNIQUE_ID = (String) PreferenceStore.get(this, "STUDENT_UNIQUE_ID", "");

        // The student id and token are inserted unencoded; with id S1 and token t, the path is
        // student/S1?access_token=t.
        ApiClient.getString(this, MessageFormat.format("https://school.example/api/v1.0/student/{0}?access_token={1}", STUDENT_UNIQUE_ID, ACCESS_TOKEN), new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                Log.d("Error here", error.toString());
                ErrorHandler.handleError(error, StudentRegisterActivity.this);
            }

            @Override
            public void onResponse(Object response) {

                final StudentBean studentBean = new com.google.gson.Gson().fromJson(response.toString(), StudentBean.class);

                if(studentBean.getStd_img_name() != null && !studentBean.getStd_img_name().isEmpty())
                {
                    Glide.with(StudentRegisterActivity.this)
                            .load("http://erp.example/upload/"+studentBean.getStd_img_name())  //setting url of student's profile pic.
                            .into(imgProfile);
                }
                else
                {
                    Glide.with(StudentRegisterActivity.this)
                            .load(R.drawable.baseline_account_circle_black_48)  //default profile picture
                            .into(imgProfile);
                    imgProfile.setColorFilter(ContextCompat.getColor(StudentRegisterActivity.this,R.color.profile_default_tint));
                }


                // Each field is filled from the bean as parsed; keys missing from the JSON leave
                // the matching getter returning null.
                std_name.setText(studentBean.getStd_name());
                std_class.setText(studentBean.getStd_class());
                std_section.setText(studentBean.getSection());
                father_name.setText(studentBean.getFather_name());
                addr.setText(studentBean.getAddress());
                mob.setText(studentBean.getContact_no());

            }
        });

    }

    /**
     * Carries no ids here; StudentRegisterActivity_ViewBinding wires it to both img_profile and
     * img_plus.
     */
    @OnClick
    void onProfileImageClick() {

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            showImageSourceDialog();
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDeniedDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();


    }

    private void showImageSourceDialog() {

        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCamera();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGallery();
            }
        });

    }

    private void launchCamera() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        // Option 0 is what onTakeCameraSelected sends and option 1 what onChooseGallerySelected
        // sends; both lock a 1:1 ratio, but only the camera path caps the bitmap at 1000 by 1000.
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        // Request code 100 is the only one onActivityResult acts on, so the picker result arrives
        // there.
        startActivityForResult(intent, 100);
    }

    private void launchGallery() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code is ignored, which keeps data from being
        // read when it may be absent.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // The bitmap is not kept; loading it serves as a read check, because an
                // IOException skips setProfileImage and leaves the current picture in place.
                MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                // loading profile image from local cache
                setProfileImage(uri.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Both buttons close the dialog; only the positive one also opens the app's settings page.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openAppSettings() {
        // The package URI targets this app's own details page. Request code 101 is not matched in
        // onActivityResult, so returning from settings triggers nothing here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
}
