package com.leo.sys.utils;

import android.net.Uri;
import android.os.Environment;

import com.leo.sys.base.AppContext;

import java.io.File;

public class UriUtil {

    /**
     * A file URI for a new camera photo in the app's external pictures directory; null when
     * external storage is not mounted.
     */
    public static Uri getOutPutUri() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
        File dir = AppContext.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null even when storage is mounted.
        if (dir == null) return null;
        dir.mkdirs();
        // Only the name is made; whoever writes to the URI creates the file.
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }
}
