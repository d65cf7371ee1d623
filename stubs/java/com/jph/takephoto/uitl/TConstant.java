/*
 * STAND-IN (stubs/): a small working replacement for TakePhoto 4.x (com.jph.takephoto), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.jph.takephoto.uitl;

import android.content.Context;

public class TConstant {
    /** Request codes of the picker, the camera and the permission request. */
    public static final int RC_PICK_PICTURE = 0x5101;
    public static final int RC_PICK_MULTIPLE = 0x5102;
    public static final int RC_PICK_FROM_CAPTURE = 0x5103;
    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 0x5104;

    /** The authority of the app's androidx FileProvider. */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
