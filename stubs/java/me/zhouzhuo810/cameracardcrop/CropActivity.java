/*
 * STAND-IN (stubs/): a plain stand-in for CameraCardCrop's CropActivity (me.zhouzhuo810.cameracardcrop),
 * which no registry serves. The camera is not rebuilt: the photo is taken with the system camera,
 * then the centred ratio_width:ratio_height frame covering percent_large of the width is cut out and
 * written as a JPEG to IMAGE_PATH. The UI is built in code; the committed R of this package is not used.
 */
package me.zhouzhuo810.cameracardcrop;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Extras in: ratio_width, ratio_height (int), percent_large (float), mask_color, text_color (int),
 * hint_text, IMAGE_PATH (the output file). Out: RESULT_OK with extra IMAGE_PATH, or RESULT_CANCELED.
 * The camera writes into the cache dir through the app's FileProvider (authority
 * package + ".fileprovider"), whose paths must include the cache dir.
 */
public class CropActivity extends Activity {
    public static final String IMAGE_PATH = "IMAGE_PATH";
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText(intent.getStringExtra("hint_text"));
        hint.setTextColor(intent.getIntExtra("text_color", Color.WHITE));
        hint.setBackgroundColor(intent.getIntExtra("mask_color", 0x80000000));
        setContentView(hint);
        captureFile = new File(getCacheDir(), "cameracardcrop_capture.jpg");
        if (savedInstanceState == null) {
            capture();
        }
    }

    private void capture() {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (SecurityException e) {
            // the app declares CAMERA, so the camera app may only be started once it is granted
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } catch (ActivityNotFoundException e) {
            cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capture();
        } else {
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            cancel();
            return;
        }
        String path = getIntent().getStringExtra(IMAGE_PATH);
        try {
            crop(path);
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Cuts the centred frame out of the upright photo and writes it to path. */
    private void crop(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(captureFile.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap photo = BitmapFactory.decodeFile(captureFile.getPath(), options);
        if (photo == null) {
            throw new IOException("no photo taken");
        }
        int orientation = new ExifInterface(captureFile.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        }
        Intent intent = getIntent();
        int ratioWidth = intent.getIntExtra("ratio_width", 1);
        int ratioHeight = intent.getIntExtra("ratio_height", 1);
        int frameWidth = (int) (photo.getWidth() * intent.getFloatExtra("percent_large", 0.8f));
        int frameHeight = (int) ((long) frameWidth * ratioHeight / ratioWidth);
        if (frameHeight > photo.getHeight()) {
            frameHeight = photo.getHeight();
            frameWidth = (int) ((long) frameHeight * ratioWidth / ratioHeight);
        }
        Bitmap frame = Bitmap.createBitmap(photo, (photo.getWidth() - frameWidth) / 2,
                (photo.getHeight() - frameHeight) / 2, frameWidth, frameHeight);
        File out = new File(path);
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }
}
