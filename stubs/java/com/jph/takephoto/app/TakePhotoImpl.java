/*
 * STAND-IN (stubs/): a small working replacement for TakePhoto 4.x (com.jph.takephoto), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks through the system picker (ACTION_GET_CONTENT, multi-select for onPickMultiple) or the system
 * camera. Each result is turned into a file path (a content: uri is copied to the cache dir) and,
 * when compression is on, written again as a JPEG no larger than maxSize. The work runs on a worker
 * thread; the listener is called on the main thread.
 */
public class TakePhotoImpl implements TakePhoto {
    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;
    private int limit = 1;
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this(TContextWrap.of(activity), listener);
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this(TContextWrap.of(fragment), listener);
    }

    private TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        limit = 1;
        start(pickIntent(false), TConstant.RC_PICK_PICTURE);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // TakePhoto picks multiple images with its own in-app selector, which stops the user at
        // limit. This stub opens the system picker, which does not enforce limit, so any images
        // past the first limit are dropped in onActivityResult.
        start(pickIntent(true), TConstant.RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        captureUri = outPutUri;
        Uri target = outPutUri;
        Activity activity = contextWrap.getActivity();
        if ("file".equals(outPutUri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            target = FileProvider.getUriForFile(activity, TConstant.getFileProviderName(activity), new File(outPutUri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, TConstant.RC_PICK_FROM_CAPTURE);
    }

    private static Intent pickIntent(boolean multiple) {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    }

    private void start(Intent intent, int requestCode) {
        try {
            contextWrap.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "没有可用的图库或相机");
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored, so no progress dialog is ever shown. In TakePhoto, true
        // shows one while compressing.
        this.compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TConstant.RC_PICK_PICTURE && requestCode != TConstant.RC_PICK_MULTIPLE
                && requestCode != TConstant.RC_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (requestCode == TConstant.RC_PICK_FROM_CAPTURE) {
            uris.add(captureUri);
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null && limit > 0) {
            uris.add(data.getData());
        }
        final Context context = contextWrap.getActivity().getApplicationContext();
        final CompressConfig config = compressConfig;
        new Thread(() -> {
            ArrayList<TImage> images = new ArrayList<>();
            String error = uris.isEmpty() ? "没有选择图片" : null;
            try {
                for (Uri uri : uris) {
                    TImage image = new TImage(toFile(context, uri).getPath());
                    if (config != null) {
                        image.setCompressPath(compress(context, image.getOriginalPath(), config.getMaxSize()));
                    }
                    images.add(image);
                }
            } catch (IOException e) {
                error = "图片读取失败：" + e.getMessage();
            }
            TResult result = new TResult(images);
            String msg = error;
            mainHandler.post(() -> {
                if (msg == null) {
                    listener.takeSuccess(result);
                } else {
                    listener.takeFail(result, msg);
                }
            });
        }).start();
    }

    /** A file: uri is used as it is; any other is copied into the cache dir under its own name. */
    private static File toFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = "image." + (extension == null ? "jpg" : extension);
        }
        File file = new File(cacheDir(context), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** Writes the image as a JPEG of at most maxSize bytes: lower quality first, then smaller. */
    private static String compress(Context context, String path, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The long side is halved until it is at most 1920 px, a fixed cap. Only the config's
        // maxSize is read here, while TakePhoto's own compressor also takes a pixel cap (maxPixel)
        // from CompressConfig.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1920) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (bytes.size() <= maxSize || bitmap.getWidth() < 8 || bitmap.getHeight() < 8) {
                break;
            }
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4, true);
            }
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File file = new File(cacheDir(context), "compress_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getPath();
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }
}
