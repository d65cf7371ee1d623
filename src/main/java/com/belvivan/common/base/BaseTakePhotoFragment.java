/*
 * Drives the TakePhoto library for a fragment. showCameraDialog lets the user choose camera or
 * gallery, turns compression on if needed, and starts the pick through the lazily made TakePhoto.
 * Permission checks pass through invoke, which stores the request while the system asks;
 * onRequestPermissionsResult hands that request back to PermissionManager. Activity results go to
 * TakePhoto, which reports through takeSuccess, takeFail or takeCancel, and subclasses override
 * these to use the images.
 */
package com.belvivan.common.base;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.belvivan.common.ui.dialog.BottomSheetRecyclerDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.leo.sys.utils.UriUtil;

import java.util.Arrays;

/**
 * A fragment that takes pictures: {@link #showCameraDialog()} offers the camera or the gallery, the
 * picks are compressed when {@link #isNeedCompress()}, the permissions are asked through
 * {@link #invoke(InvokeParam)}, and the result comes to takeSuccess / takeFail / takeCancel.
 */
public abstract class BaseTakePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Made once by getTakePhoto and reused afterwards.
     */
    TakePhoto takePhoto;
    /**
     * The call waiting for a permission answer; invoke sets it and onRequestPermissionsResult
     * reads it.
     */
    InvokeParam invokeParam;

    /** True to write each picked image again as a JPEG of at most 200 KB (TImage.getCompressPath). */
    protected boolean isNeedCompress() {
        return false;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapped by TakePhotoInvocationHandler, so its calls pass through invoke for
            // permission checks before they run.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /** 拍照 / 从相册选择 / 取消 */
    public void showCameraDialog() {
        BottomSheetRecyclerDialog dialog = new BottomSheetRecyclerDialog(getActivity());
        dialog.setNewData(Arrays.asList("拍照", "从相册选择", "取消"));
        dialog.setOnItemClickListener((position, text) -> {
            // Position 2, 取消, only closes the sheet.
            if (position > 1) {
                return;
            }
            if (isNeedCompress()) {
                // The limit is 200 * 1024 = 204800 bytes; the config is set again before each
                // pick.
                CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxSize(200 * 1024).create());
                getTakePhoto().onEnableCompress(config, false);
            }
            if (position == 0) {
                onPickFromCapture(getTakePhoto());
            } else {
                onPickFromGallery(getTakePhoto());
            }
        });
        dialog.show();
    }

    public void onPickFromCapture(TakePhoto takePhoto) {
        Uri uri = UriUtil.getOutPutUri();
        // A null output Uri leaves nowhere to write the photo, so the capture is not started.
        if (uri == null) {
            showMessage("SD卡不可用");
            return;
        }
        takePhoto.onPickFromCapture(uri);
    }

    /** One image by default; a page that takes several overrides this with onPickMultiple. */
    public void onPickFromGallery(TakePhoto takePhoto) {
        takePhoto.onPickFromGallery();
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        showMessage(msg);
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to TakePhoto first so it can finish a capture or a gallery pick from the returned
        // result.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a pending check stores the call, so it can resume once the user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
