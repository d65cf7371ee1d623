package com.belvivan.appcredit.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture to the gallery: a JPEG in the app's folder on external storage, then a media
 * scan so the gallery lists it.
 */
public class SharePictureAction {
    private final Activity activity;

    public SharePictureAction(Activity activity) {
        this.activity = activity;
    }

    public void accept(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "dearxy");
        if (!dir.exists()) {
            // mkdirs' result is not checked. A failure shows up as the IOException when the file
            // is opened.
            dir.mkdirs();
        }
        // The file is named by the milliseconds clock, so two saves in the same millisecond write
        // the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG quality is 60 out of 100. The stream is closed before the scan is requested.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } catch (IOException e) {
            e.printStackTrace();
            // After a write failure, no scan is sent.
            return;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
