/*
 * STAND-IN (stubs/): a small working replacement for TakePhoto 4.x (com.jph.takephoto), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

/** Picks images through the system picker (or the camera) and reports them as file paths. */
public interface TakePhoto {

    /** Picks one image. */
    void onPickFromGallery();

    /** Picks up to limit images. */
    void onPickMultiple(int limit);

    /** Takes a photo with the system camera into outPutUri (a file: uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Picked images are also written as JPEGs no larger than the config's maxSize (compressPath). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** To be called from the host's onActivityResult; results of other requests are ignored. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The callbacks may arrive off the main thread. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
