/*
 * Launches the camera or the gallery once, as the start extra chooses, and handles the picture in
 * onActivityResult. That path decodes the image, crops and shrinks it through scale according to
 * the extras, writes it as a JPEG into the "image_picker" cache folder, and finishes with
 * RESULT_OK plus the file Uri, or with RESULT_CANCELED. showImagePickerOptions lets a caller
 * choose between the two sources beforehand, and clearCache empties the folder that the camera
 * output and the results share.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture or picks one from the gallery, scales it as the extras ask, caches it as JPEG and
 * returns its Uri as the Parcelable extra "path".
 */
public class ImagePickerActivity extends AppCompatActivity {
    public static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    public static final String INTENT_LOCK_ASPECT_RATIO = "lock_aspect_ratio";
    public static final String INTENT_ASPECT_RATIO_X = "aspect_ratio_x";
    public static final String INTENT_ASPECT_RATIO_Y = "aspect_ratio_Y";
    public static final String INTENT_SET_BITMAP_MAX_WIDTH_HEIGHT = "set_bitmap_max_width_height";
    public static final String INTENT_BITMAP_MAX_WIDTH = "max_width";
    public static final String INTENT_BITMAP_MAX_HEIGHT = "max_height";
    /**
     * The request codes double as option values: REQUEST_IMAGE_CAPTURE selects the camera, while
     * any other value, including a missing extra (-1), selects the gallery.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        String[] items = {"Take a picture", "Choose from gallery"};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item, so 0 is the first item and every other
                // index goes to the gallery.
                if (which == 0) {
                    listener.onTakeCameraSelected();
                } else {
                    listener.onChooseGallerySelected();
                }
            }
        }).show();
    }

    /**
     * Deletes the images the picker cached.
     */
    public static void clearCache(Context context) {
        // listFiles returns null when the folder can't be listed; cacheDir has just created the
        // folder, so normally an array comes back.
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // The result of delete is ignored, and camera.jpg is removed along with the
                // earlier results.
                file.delete();
            }
        }
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "image_picker");
        // mkdirs runs on every call, so the folder exists again after clearCache or after the
        // system clears the cache; it does nothing when the folder is already there.
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity was recreated while the other app was open;
        // launching again would open a second picker, and the first one's result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getIntExtra(INTENT_IMAGE_PICKER_OPTION, -1) == REQUEST_IMAGE_CAPTURE) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the picture through the app's FileProvider: file:// Uris are refused from Android 7.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(cacheDir(this), "camera.jpg")));
            // This permission lets the camera app write into the app's file through the content
            // Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel is set first, so a user cancel and an IOException both end with RESULT_CANCELED;
        // only full success replaces it.
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK) {
            // The camera picture is read back from the same camera.jpg it was told to write, while
            // the gallery returns its Uri in data.
            Uri source = requestCode == REQUEST_IMAGE_CAPTURE
                    ? Uri.fromFile(new File(cacheDir(this), "camera.jpg")) : data.getData();
            try {
                Bitmap bitmap;
                try (InputStream in = getContentResolver().openInputStream(source)) {
                    bitmap = scale(BitmapFactory.decodeStream(in));
                }
                // A timestamped name keeps each pick from overwriting earlier results that callers
                // may still hold.
                File file = new File(cacheDir(this), System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                // JPEG is written at quality 90, and the stream is closed before the Uri is
                // returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(file)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // finish is always reached, so the activity never stays on screen after the result.
        finish();
    }

    /**
     * Centre-crops to the locked aspect ratio, then shrinks to fit the maximum width and height.
     */
    private Bitmap scale(Bitmap bitmap) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(INTENT_LOCK_ASPECT_RATIO, false)) {
            int x = intent.getIntExtra(INTENT_ASPECT_RATIO_X, 1);
            int y = intent.getIntExtra(INTENT_ASPECT_RATIO_Y, 1);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Cross-multiplying in long tells whether the picture is wider than x:y without
            // dividing; for example 4000×3000 at 1:1 gives 4000 > 3000, so the width is trimmed.
            if ((long) width * y > (long) height * x) {
                // In that example cropWidth = 3000×1/1 = 3000, taken from left offset
                // (4000−3000)/2 = 500; Math.max keeps the size at least 1.
                int cropWidth = Math.max(1, height * x / y);
                bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, 0, cropWidth, height);
            } else {
                int cropHeight = Math.max(1, width * y / x);
                bitmap = Bitmap.createBitmap(bitmap, 0, (height - cropHeight) / 2, width, cropHeight);
            }
        }
        if (intent.getBooleanExtra(INTENT_SET_BITMAP_MAX_WIDTH_HEIGHT, false)) {
            // The smaller of the two ratios makes the image fit both limits, each defaulting to
            // 1000: 3000×3000 gives min(0.333, 0.333).
            float ratio = Math.min(intent.getIntExtra(INTENT_BITMAP_MAX_WIDTH, 1000) / (float) bitmap.getWidth(),
                    intent.getIntExtra(INTENT_BITMAP_MAX_HEIGHT, 1000) / (float) bitmap.getHeight());
            // Images are only ever shrunk, never enlarged, so 3000×3000 becomes 1000×1000 while
            // 800×600 stays unchanged.
            if (ratio < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                        Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            }
        }
        return bitmap;
    }
}
