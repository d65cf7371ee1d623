/*
 * Provides two separate download paths. The instance path, downloadAPK, queues a DownloadManager
 * request into the app's external downloads folder, keeps the request id and file path, and
 * registers a receiver for download-complete broadcasts; checkStatus then looks up that id and
 * either installs the file or shows a failure toast, unregistering the receiver on either final
 * status. The static path, donwloadImg, stores a context and URL in static fields, then a
 * background thread decodes the image, saves it as a JPEG and posts to a main-looper handler that
 * shows the outcome. These static fields are shared by every call, so the thread, saveFile and the
 * handler all read whatever the latest call stored.
 */
package com.belvivan.common.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jph.takephoto.uitl.TConstant;
import com.leo.sys.utils.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * 说明 下载工具类
 */

public class DownloadUtils {
    private Context mContext;
    private DownloadManager downloadManager;
    /**
     * Set by downloadAPK and used by checkStatus to filter the query down to this one request.
     */
    private long downloadId;//异步下载的ID
    /**
     * Holds the string given to donwloadImg, which the runnable opens as a URL.
     */
    private static String filePath;//图片路径
    /**
     * Left over between calls: with an empty filePath it is not reloaded, so the previous bitmap
     * is saved again, or, if there is none, compress fails and the failure message is shown.
     */
    private static Bitmap mBitmap;
    /**
     * Used for the result toast and for the media-scan broadcast in saveFile.
     */
    private static Context context;
    /**
     * Absolute path of the queued APK, read by checkStatus to install the file once it finishes.
     */
    String loadString;

    public DownloadUtils(Context context) {
        mContext = context;
    }

    /**
     * 下载apk包
     *
     * @param url       apk地址
     * @param downApk   自定义名称
     */
    public void downloadAPK(String url, String downApk) {
        //创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("新版本Apk");
        request.setDescription("Apk Downloading");
        request.setVisibleInDownloadsUi(true);
        // getExternalFilesDir points to app-specific storage, and downApk becomes the file name
        // under its Download subfolder.
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downApk);
        loadString = file.getAbsolutePath();
        //设置下载的路径
        request.setDestinationUri(Uri.fromFile(file));
        //获取DownloadManager
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列,加入下载队列后会给该任务返回一个long型的id，
        //通过该id可以取消任务，重启任务等等
        downloadId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * 广播接受者，接收下载状态
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }

    };

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        // The receiver gets every ACTION_DOWNLOAD_COMPLETE broadcast, so the query by id decides
        // the outcome; if no row matches, nothing happens and the receiver stays registered.
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成，安装apk
                    mContext.unregisterReceiver(receiver);
                    // Unregistering comes first so later completion broadcasts do not run this
                    // branch again; the saved path and the provider authority are passed on to
                    // install the APK.
                    AppUtils.installApp(loadString, TConstant.getFileProviderName(mContext));
                    break;
                case DownloadManager.STATUS_FAILED:
                    //提示下载失败
                    mContext.unregisterReceiver(receiver);
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Set by the runnable before it posts to the handler, so the toast shows that run's result.
     */
    private static String mSaveMessage = "失败";
    //Runnable对象，开启线程来下载并保存图片
    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    // Runs on the worker thread from donwloadImg, because Android refuses network
                    // access on the main thread.
                    InputStream in = new URL(filePath).openStream();
                    mBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
                // Called even when filePath is empty, and any failure in it, including a null
                // bitmap, is caught below and turns into the failure message.
                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // The handler is bound to the main looper, so the toast is shown on the UI thread
            // whatever the outcome was.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    //下载图片并保存
    public static void donwloadImg(Context mContext, String filePath) {
        context = mContext;
        DownloadUtils.filePath = filePath;
        // Each call starts a new thread running the same shared Runnable.
        new Thread(saveFileRunnable).start();
    }

    //Handler对象，提示图片保存结果
    @SuppressLint("HandlerLeak")
    private static Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    private static void saveFile(Bitmap bm) throws IOException {
        // Images go straight into the root of external storage, which is created only if it does
        // not already exist.
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath());
        if (!dirFile.exists()) { //如果不存在
            dirFile.mkdir();
        }
        // A random UUID name keeps each save from overwriting earlier files.
        String imgName = UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + imgName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // JPEG at quality 80; the stream is flushed and closed before the scan broadcast.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        // The media scanner broadcast makes the new file appear in gallery apps.
        context.sendBroadcast(intent);
    }

}
