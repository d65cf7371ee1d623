/*
 * Hosts a web page in an AgentWeb-wrapped WebView and serves a Java bridge that the page reaches
 * as "JsCallApp" for payment, photo capture and upload, sharing, storage, navigation and title
 * changes. Results go back to the page by calling named JavaScript functions such as payCB,
 * storeImgCB, ImgShow, selectBack and shareCallBack. The start URL comes from the launch bundle,
 * and the WebViewClient rewrites mUrl at each page start; getUserInfo and getValue return data
 * only while that page's host matches Api.IP's host. Photo requests go either to a crop camera
 * activity (request 1) or to TakePhoto's gallery picker, and their results meet in
 * onActivityResult and takeSuccess, where photoTag picks the upload. Page file inputs are served
 * by the chrome client, whose pending callbacks wait in fields until onActivityResult completes
 * them. The static startAgentWebActivity helpers launch this activity, adding the login token to
 * app-host URLs.
 */
package com.belvivan.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.belvivan.common.R;
import com.belvivan.common.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.arouter.provider.ShareCallBack;
import com.belvivan.common.arouter.provider.ShareService;
import com.belvivan.common.bean.AliPayResultBean;
import com.belvivan.common.bean.WxPayBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.Notify;
import com.belvivan.common.model.CartItemBean3;
import com.belvivan.common.model.HeaderModel;
import com.belvivan.common.model.VinModel;
import com.belvivan.common.model.v2_0.UserIsPatter;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.net.config.Api;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.dialog.car.ChooseCarCallBackListener;
import com.belvivan.common.ui.dialog.car.ChooseCartDialog;
import com.belvivan.common.utils.DownloadUtils;
import com.belvivan.common.utils.PayUtils;
import com.belvivan.common.web.IWeb;
import com.belvivan.common.web.WebImpl;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.jph.takephoto.uitl.TConstant;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.LogUtils;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.AgentWebDownloader;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListenerAdapter;
import com.just.agentweb.download.DownloadingService;
import com.leo.sys.utils.AndroidBug5497Workaround;
import com.leo.sys.utils.AppUtils;
import com.leo.sys.utils.DeviceUtils;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.IntentUtils;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.ScreenUtils;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;
import com.leo.sys.utils.UriUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.zhouzhuo810.cameracardcrop.CropActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One instance is the page's bridge target (IWeb), TakePhoto's result listener and TakePhoto's
 * permission InvokeListener, so page calls and photo-library callbacks all land on the same
 * activity state.
 */
public class BaseAgentActivity extends BaseActivity implements IWeb, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Parent view for the AgentWeb view, also handed to AndroidBug5497Workaround in initView.
     */
    @BindView(R2.id.container)
    LinearLayout container;
    @BindView(R2.id.bar_left_view)
    View leftDel;
    @BindView(R2.id.bar_tv_title)
    public TextView tvTitle;
    /**
     * Right-hand bar button: rightTopButton sets its text and click target, and onReceivedTitle
     * shows or hides it for each page title.
     */
    @BindView(R2.id.right_tv)
    TextView tvRight;
    @BindView(R2.id.bar_parent_view)
    LinearLayout barLayout;
    @BindView(R2.id.status_bar_view)
    View statusBarView;

    /**
     * Built from the runtime class, so subclasses log under their own name.
     */
    private final String TAG = this.getClass().getName();
    // the page shown now (its start), read by the bridge's getters
    private volatile String mUrl = "";
    public static final String SUCCESS_RESULT = "";
    /**
     * Created on the first userNotLogin call and reused by later ones.
     */
    BAlterDialog bAlterDialog;
    /**
     * Identity key for the RxBus "weixinPay" subscription; pay and onDestroy unregister by this
     * object.
     */
    private final Object weixinPaySubscriber = new Object();
    /**
     * True when the bundle held any non-null "jump" string; onBackPressed then opens login or the
     * index screen before closing.
     */
    private boolean isBackHome = false;
    /**
     * The true initializer never survives: initBeforeContentView overwrites it, and a missing
     * "compare" key yields false.
     */
    private boolean needSueccessCompare = true;

    @Override
    protected void initBeforeContentView(@NonNull Bundle savedInstanceState) {
        super.initBeforeContentView(savedInstanceState);
        mUrl = savedInstanceState.getString("url");
        isBackHome = savedInstanceState.getString("jump") != null;
        needSueccessCompare = savedInstanceState.getBoolean("compare", false);
        LogUtil.v("=========initBeforeContentView" + mUrl);
    }


    @Override
    public int getLayoutId() {
        return R.layout.common_activity_base_agent;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtil.v("=========initView" + getIntent().getStringExtra("url"));
        buildAgentWeb();
        AndroidBug5497Workaround.assistActivity(container, getStatusBarHeight());
    }

    @Override
    public void initData() {

    }


    @Override
    public void onBackPressed() {
        if (mAgentWeb != null && mAgentWeb.back()) {
            return;
        }
        if (isBackHome) {
            if (SharePreferenceUtils.getString("token").isEmpty()) {
                ARouter.getInstance().build("/user/login").withBoolean("isNeedLogin", false).navigation();
            } else {
                RouterUtil.startActivity("/app/indexActivity");
            }
        }
        super.onBackPressed();
    }

    protected void buildAgentWeb() {
        // Replaces the library's default error page with common_item_net_error, with
        // net_error_view as the view that reloads the page.
        ErrorLayoutEntity mErrorLayoutEntity = getErrorLayoutEntity();
        mErrorLayoutEntity.setLayoutRes(R.layout.common_item_net_error);
        mErrorLayoutEntity.setReloadId(R.id.net_error_view);
        // Every hook is a getter that a subclass can override; the builder loads getUrl() as its
        // last step.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebViewClient(getWebViewClient())
                .setWebChromeClient(getWebChromeClient())
                .setPermissionInterceptor(getPermissionInterceptor())
                .setWebLayout(getWebLayout())
                .setAgentWebWebSettings(getAgentWebSettings())
                .setMainFrameErrorView(mErrorLayoutEntity.layoutRes, mErrorLayoutEntity.reloadId)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Each map key becomes a global JavaScript name, so pages call the bridge as
        // JsCallApp.method(...).
        Map<String, Object> objectMap = new HashMap<>();

        objectMap.put("JsCallApp", new WebImpl(this));//授权JS调Android代码,
        mAgentWeb.getJsInterfaceHolder().addJavaObjects(objectMap);
        // Replaces the whole user-agent string instead of appending to it, so on Android 10
        // servers see just "HC_rpxy_android/10".
        String systemVersion = android.os.Build.VERSION.RELEASE;
        mAgentWeb.getWebCreator().getWebView().getSettings().
                setUserAgentString("HC_rpxy_android/" + systemVersion);
        // Static call, so it applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * Looks up the framework dimension "status_bar_height" by name. If the identifier is missing,
     * getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getStatusBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + height);
        return height;
    }

    @Nullable
    protected IAgentWebSettings getAgentWebSettings() {
        return new AbsAgentWebSettings() {
            // Shadows the activity's mAgentWeb; bindAgentWebSupport must run before setDownloader,
            // or the getPermissionInterceptor call there fails on null.
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb AgentWeb) {
                this.mAgentWeb = AgentWeb;
            }

            // 使用自定义的下载监听替换默认下载
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The DownloadListener passed in is set aside, and the adapter serves as both
                // download and progress listener. The cast holds because the WebView was created
                // with this activity as its context.
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create((Activity) webView.getContext(),
                                webView,
                                mDownloadListenerAdapter,
                                mDownloadListenerAdapter,
                                this.mAgentWeb.getPermissionInterceptor()));
            }
        };
    }


    @NonNull
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        if (mErrorLayoutEntity == null) {
            mErrorLayoutEntity = new ErrorLayoutEntity();
        }
        return mErrorLayoutEntity;
    }

    protected AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    private ErrorLayoutEntity mErrorLayoutEntity = null;

    /**
     * Holds the main-frame error layout and its reload-view id. Until the setters run, it uses the
     * library's error page and reload id 0; buildAgentWeb reads the private fields directly, which
     * a nested class allows.
     */
    protected static class ErrorLayoutEntity {
        @LayoutRes
        private int layoutRes = com.just.agentweb.R.layout.agentweb_error_page;

        private int reloadId;

        public void setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public void setReloadId(int reloadId) {
            this.reloadId = reloadId;
        }
    }

    /**
     * Assigned only inside getMiddleWareWebChrome, which stores a new instance on every call.
     */
    private MiddlewareWebChromeBase mMiddleWareWebChrome;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    /**
     * Null until buildAgentWeb runs, which is why back, key and lifecycle handling check it first.
     */
    protected AgentWeb mAgentWeb;


    @Override
    public void exit() {
        finish();
    }

    /**
     * Single-Uri callback from the pre-onShowFileChooser openFileChooser paths; onActivityResult
     * completes it under FILECHOOSER_RESULTCODE and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 2;

    @Override
    public void userNotLogin() {
        runOnUiThread(() -> {
            if (bAlterDialog == null) {
                bAlterDialog = new BAlterDialog(this, "是否去登录？", new DialogClickListener() {
                    @Override
                    public void doLeft() {
                        bAlterDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        MineUserService serivce = ARouter.getInstance().navigation(MineUserService.class);
                        ARouter.getInstance().build("/user/login").navigation();
                        serivce.logOut();
                    }
                });
            }
            bAlterDialog.show();
        });
    }

    @Override
    public void pay(final int type, final String data, String id) {
//        如果type等于0表示微信支付，否则为支付宝支付
        LogUtil.v("========pay====" + (type == 0 ? "weixin" : "alipay"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pay(type, data);
            }
        });

    }

    /**
     * type 0 takes the Wx route with JSON order data; any other value takes the Ali route with
     * data passed as is.
     */
    private void pay(int type, String data) {
        if (type == 0) {
            // one subscription per page (replaced on each pay), so payCB runs once per result
            RxBus.getDefault().unregister(weixinPaySubscriber);
            // The callback gets the string posted on "weixinPay": "success" makes the page run
            // payCB(), and any other string is logged and shown as a failure.
            RxBus.getDefault().subscribe(weixinPaySubscriber, "weixinPay", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String s) {
                    if (s.equals("success")) {
                        getAgentWeb().getUrlLoader().loadUrl("javascript:payCB()");
                    } else {
                        LogUtil.v("weixin pay fail" + s);
                        showMessage("支付失败");
                    }

                }
            });
            // The JSON text is parsed into WxPayBean before PayUtils receives it.
            PayUtils.payByWx(this, (WxPayBean) GsonUtil.JsonToBean(data, WxPayBean.class));
        } else {
            PayUtils.payByAli(this, data, new Observer<Map<String, String>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Map<String, String> stringStringMap) {
                    AliPayResultBean resultBean = new AliPayResultBean(stringStringMap);
                    // Status "9000" shows the success toast and runs payCB() in the page, "6001"
                    // shows the cancel toast, and any other status shows the result's memo text.
                    if (resultBean.getResultStatus().equals("9000")) {
                        ToastUtil.show("支付成功");
                        getAgentWeb().getUrlLoader().loadUrl("javascript:payCB()");
                    } else if (resultBean.getResultStatus().equals("6001")) {
                        ToastUtil.show("支付取消");
                    } else {
                        ToastUtil.show(resultBean.getMemo());
                    }

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void downLoadImage(String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(BaseAgentActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            ToastUtil.show("请先开启手机写入权限");
                        } else {
                            DownloadUtils.donwloadImg(BaseAgentActivity.this, content);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void call(final String phone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = IntentUtils.getDialIntent(phone);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getUserInfo() {
        MineUserService serice = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        if (serice != null && isAppHost(mUrl)) {
            return GsonUtil.beanToJson(serice.getUserInfo());
        }
        return "";
    }

    @Override
    public void save(String key, String value) {
        SharePreferenceUtils.save(key, value);
    }

    /**
     * Returns the stored string for key only when mUrl's host matches Api.IP's host; a null mUrl
     * or any other host gets an empty string.
     */
    @Override
    public String getValue(String key) {
        // what is stored (the token among it) is read by the app's own pages only
        return isAppHost(mUrl) ? SharePreferenceUtils.getString(key) : "";
    }

    @Override
    public void startActivity(final String url) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            startAgentWebActivity(BaseAgentActivity.this, url);
        });

    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void showMessage(String msg) {
        runOnUiThread(() -> super.showMessage(msg));
    }

    @Override
    public void showLoadingDialog(boolean show) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (show) {
                showLoadDialog();
            } else {
                stopLoadDialog();
            }
        });
    }

    @Override
    public String getDeviceInfo() {

        Map<String, Object> infoMap = new HashMap<>();
        String deviceName = DeviceUtils.getModel();
        String manufacturer = DeviceUtils.getManufacturer();
        String deviceUUID = DeviceUtils.getAndroidID();
        int androidVersion = DeviceUtils.getSDKVersion();
        String appName = AppUtils.getAppVersionName();
        int appCode = AppUtils.getAppVersionCode();
        infoMap.put("type", "start");
        infoMap.put("model", deviceName);
        infoMap.put("manufacturer", manufacturer);
        infoMap.put("uuid", deviceUUID);
        infoMap.put("systemVersion", androidVersion);
        infoMap.put("systemName", "android");
        infoMap.put("appVersion", appName);
        infoMap.put("versionCode", appCode);
        return GsonUtil.beanToJson(infoMap);
    }

    @Override
    public void openPhotoOrAlbum(boolean isPhoto) {
        openPhotoOrAlbum(isPhoto, 1);

    }

    @Override
    public void openPhotoOrAlbum(boolean isPhoto, int tag) {
        openPhotoOrAlbum(isPhoto, true, tag);

    }

    @Override
    public void openPhotoOrAlbum(boolean isPhoto, boolean needCut) {
        openPhotoOrAlbum(isPhoto, needCut, 1);

    }

    /**
     * Created lazily by getTakePhoto.
     */
    TakePhoto takePhoto;
    /**
     * Saved by invoke when a permission request is pending, so onRequestPermissionsResult can
     * resume the TakePhoto call.
     */
    InvokeParam invokeParam;
    /**
     * Selects the upload for the next photo: 1 goes to loadVin, any other value to upLoadImage.
     */
    int photoTag;

    @Override
    public void openPhotoOrAlbum(boolean isPhoto, boolean needCut, int tag) {
        photoTag = tag;
        if (needCut) {
            // Luban compression with max size 200 * 1024 = 204800. It is set on TakePhoto, so it
            // affects gallery picks; the camera path below returns CropActivity's file
            // uncompressed.
            CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxSize(200 * 1024).create());
            getTakePhoto().onEnableCompress(config, false);
        }
        if (isPhoto) {
            // The camera path needs an output location, taken from UriUtil.getOutPutUri(); without
            // one, only the toast appears.
            if (UriUtil.getOutPutUri()!= null){
                Intent intent = new Intent(BaseAgentActivity.this, CropActivity.class);
                //宽度比例
                intent.putExtra("ratio_width", ScreenUtils.getScreenWidth(this) - 80);
                //高度比例
                intent.putExtra("ratio_height", 425);
                //截图框占比
                intent.putExtra("percent_large", 0.8f);
                //蒙层颜色
                intent.putExtra("mask_color", 0x80000000);
                //截图框距离屏幕顶部的偏移量
                intent.putExtra("top_offset", 0);
                //截图框角的颜色
                intent.putExtra("rect_corner_color", Color.GREEN);
                //提示框文字颜色
                intent.putExtra("text_color", Color.WHITE);
                //提示框文字
                intent.putExtra("hint_text", "请将方框对准证件拍照");
                intent.putExtra("IMAGE_PATH",UriUtil.getOutPutUri().getPath());
                // Request code 1 is what onActivityResult checks to read IMAGE_PATH back.
                startActivityForResult(intent, 1);
            }else {
                runOnUiThread(() -> ToastUtil.show("SD卡不可用"));
            }
        } else {
            // TakePhoto's picker reports back through takeSuccess, takeFail or takeCancel, after
            // its permission check through invoke.
            getTakePhoto().onPickFromGallery();
        }

    }

    @Override
    public void share(int platform, final String title, final String content, final String url, String imageUrl) {
        LogUtil.v("imageUrl");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareService service = ARouter.getInstance().navigation(ShareService.class);
                String contentDesc = title + content;
                service.share(platform, BaseAgentActivity.this, title, content, url, imageUrl, new ShareCallBack() {
                    @Override
                    public void onComplete(int type) {
                        LogUtil.v("onComplete" + type);
                        getAgentWeb().getJsAccessEntrace().quickCallJs("shareCallBack");
                    }

                    @Override
                    public void onError(int type) {
                        LogUtil.v("onError" + type);
                    }

                    @Override
                    public void onCancel(int type) {
                        LogUtil.v("onCancel" + type);
                        if (type == 1 || type == 2) {
                            getAgentWeb().getJsAccessEntrace().quickCallJs("shareCallBack");
                        }

                    }
                });
            }
        });

    }

    @Override
    public void copyUrl(String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
//创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clip = ClipData.newPlainText("Label", url);
//把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clip);
        showMessage("复制成功");
    }

    @Override
    public void upDataHasInState() {
        RxBus.getDefault().post("upDataHasInState", "upDataHasInState");
        finish();
    }

    @Override
    public void chooseCar() {

        new ChooseCartDialog(this).setCallBack(chooseCarCallBackListener);

    }

    @Override
    public void showQRCode(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("id", url);
        RouterUtil.startFmc("", "/app/qrcodeFragment1", bundle);

    }

    @Override
    public void becomePartner() {
        RxBus.getDefault().postSticky("becomePartner", "becomePartner");

    }

    @Override
    public void rightTopButton(String title, String url) {
        runOnUiThread(() -> {
            tvRight.setText(title);
            tvRight.setOnClickListener(view -> startAgentWebActivity(BaseAgentActivity.this, url));
        });
    }

    @Override
    public void goToReportList(boolean isAdd) {
        if (isAdd) {
            RxBus.getDefault().post(new Notify(), "notify");
            finish();
        } else {
            Log.e("web", "----------进入goToReportList");
            NetUtils.subScribe(NetUtils.getApi3().
                    userIsPatter(SharePreferenceUtils.getString("token"))
                    , new SysModelCall<UserIsPatter>() {
                        @Override
                        protected void onSuccess(UserIsPatter s) {
                            Log.e("web", "----------进入网络回调");
                            if (s.getCode() == 1) {
                                RouterUtil.startFmc("所有报告", s.isData() ? "/app/reportFragment" : "/app/reportListFragment");
                                finish();
                            }
                        }

                        @Override
                        protected void onFail(int code, String errorMsg) {

                        }
                    });
        }

    }

    /**
     * 更改标题
     *
     * @param isReverse
     * @param title
     */
    @Override
    public void changeTitle(boolean isReverse, String title) {
        runOnUiThread(() -> {
            if (isReverse) {
                barLayout.setBackground(getDrawable(R.drawable.cmm_shape_bottom_line));
                statusBarView.setBackgroundColor(getResources().getColor(android.R.color.white));
            } else {
                barLayout.setBackground(getDrawable(R.drawable.cmm_shape_bottom_line_blue));
                statusBarView.setBackgroundColor(Color.parseColor("#5377fd"));
            }
            tvTitle.setText(title);
        });
    }

    /**
     * Serializes the chosen car with Gson and passes the JSON to the page's selectBack.
     */
    ChooseCarCallBackListener chooseCarCallBackListener = new ChooseCarCallBackListener() {
        @Override
        public void chooseCarCallBack(CartItemBean3 carModel) {
            String data = new Gson().toJson(carModel);
            mAgentWeb.getJsAccessEntrace().quickCallJs("selectBack", data);
        }
    };

    @Override
    public void saveImage(String url) {
        DownloadUtils.donwloadImg(this, url);
    }


    /**
     * Called from onReceivedTitle with each page title; subclasses can override it to change the
     * bar.
     */
    protected void setTitle(WebView view, String title) {
        tvTitle.setText(title);
    }

    @Nullable
    protected String getUrl() {
        return mUrl;
    }

    @NonNull
    protected ViewGroup getAgentWebParent() {
        return this.container;
    }

    @ColorInt
    protected int getIndicatorColor() {
        return Color.GRAY;
    }

    protected int getIndicatorHeight() {
        return 1;
    }

    /**
     * Public field returned by getWebViewClient. Only onPageStarted changes state; the other
     * overrides log and defer to the default behaviour.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Written before super so that host checks in getUserInfo and getValue follow the new
            // page from its first script.
            mUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.v("onPageFinished====" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            LogUtil.v("onReceivedHttpError");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);

            // 这个方法在6.0才出现
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtil.v("onReceivedError==" + error.getDescription());
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.v("shouldOverrideUrlLoading==" + request.getUrl());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.v("shouldOverrideUrlLoading==" + url);

            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    @Nullable
    protected WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Nullable
    protected WebChromeClient getWebChromeClient() {

        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(view, title);
                tvRight.setVisibility((title.equals("提现申请") || title.equals("推广中心")) ? View.VISIBLE : View.GONE);
            }

            // openFileChooser variants are the hidden callbacks older WebViews call before
            // onShowFileChooser; each stores a single-Uri callback and opens an image picker under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser(i,"File Browser")
                        , FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams){
                if(uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // The camera option is offered only if some app handles image capture and a target
                // file could be created; otherwise the chooser shows the gallery intent alone.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        Log.e(TAG, "Image file creation failed", ex);
                    }
                    if (photoFile != null) {
                        // Kept as a "file:" URI string, so onActivityResult can hand it to the
                        // page when the camera returns no data.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        // a file: uri may not leave the app (API 24+): the camera writes through the FileProvider
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BaseAgentActivity.this,
                                TConstant.getFileProviderName(BaseAgentActivity.this), photoFile));
                        // Lets the camera app write through the content URI given in EXTRA_OUTPUT.
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        // File creation failed, so the camera option is dropped from the chooser.
                        takePictureIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if(takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // REQUEST_SELECT_FILE (100) is the code onActivityResult matches to complete
                // uploadMessage.
                startActivityForResult(chooserIntent, REQUEST_SELECT_FILE);

                return true;
            }
        };
    }

    /**
     * Creates an empty file in the public Pictures directory named "img_" plus a yyyyMMdd_HHmmss
     * stamp, an underscore, createTempFile's random digits and ".jpg", so names stay unique even
     * within one second.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_"+timeStamp+"_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName,".jpg",storageDir);
    }

    @NonNull
    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        return this.mMiddleWareWebChrome = new MiddlewareWebChromeBase() {
        };
    }

    @NonNull
    protected MiddlewareWebClientBase getMiddleWareWebClient() {
        return this.mMiddleWareWebClient = new MiddlewareWebClientBase() {
        };
    }

    @Nullable
    protected IWebLayout getWebLayout() {
        return null;
    }

    /**
     * Token required by default.
     */
    public static String getUrlByToken(String url) {
        return getUrlByToken(url, true);
    }

    /**
     * If the user service is missing, the URL comes back unchanged. A logged-out user is sent to
     * login and gets "", which callers treat as abort. A foreign host gets the URL unchanged. An
     * app-host URL gets the token appended: "page?x=1" becomes "page?x=1&token=T", and "page"
     * becomes "page?token=T".
     */
    public static String getUrlByToken(String url, boolean isNeedToken) {
        if (isNeedToken) {
            MineUserService serice = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();

            if (serice != null) {
                if (!serice.isUserLogin()) {
                    ARouter.getInstance().build("/user/login").navigation();
                    return "";
                }
                // the token goes to the app's own pages (Api.IP's host) only
                if (!isAppHost(url)) {
                    return url;
                }
                if (url.contains("?")) {
                    return url + "&token=" + serice.getToken();
                } else {
                    return url + "?token=" + serice.getToken();
                }
            }

        }
        return url;

    }

    /**
     * Compares hosts case-insensitively. A null url, or one with no host such as a relative path,
     * gives false.
     */
    static boolean isAppHost(String url) {
        return url != null && Uri.parse(Api.IP).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Token handling on by default.
     */
    public static void startAgentWebActivity(Context context, String url) {
        startAgentWebActivity(context, url, true);
    }

    /**
     * Empty URLs are ignored. An empty result from getUrlByToken also ends here, since the user
     * was already sent to login. The final URL travels under "url", the key initBeforeContentView
     * reads.
     */
    public static void startAgentWebActivity(Context context, String url, boolean isNeedToken) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isNeedToken) {
            url = getUrlByToken(url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startAgentWebActivity(context, bundle);
    }

    /**
     * Always targets BaseAgentActivity, never a subclass. The intent has no
     * FLAG_ACTIVITY_NEW_TASK, so context must be an Activity.
     */
    public static void startAgentWebActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BaseAgentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Prefers the compressed path when compression produced one, and otherwise uses the
        // original file.
        TImage image = result.getImage();
        String files = image.getCompressPath();
        String filePath = image.getOriginalPath();
        if (!TextUtils.isEmpty(files)) {
            filePath = files;
        }
        // photoTag 1 sends the image to loadVin, anything else to upLoadImage, both on the UI
        // thread.
        if (photoTag == 1) {
            String fp = filePath;
            runOnUiThread(() -> loadVin(fp));
        } else {
            String fp = filePath;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    upLoadImage(fp);
                }
            });
        }
    }

    private void upLoadImage(String filePath) {
        // Multipart form with the file in part "img" and the user's token in part "token". The
        // loading dialog is stopped on both outcomes; on success the page's storeImgCB gets the
        // response data.
        showLoadDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File files = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), files);
        builder.addFormDataPart("img", files.getName(), requestFile);
        builder.setType(MultipartBody.FORM);
        MineUserService serice = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        builder.addFormDataPart("token",serice.getToken());
        MultipartBody multipartBody = builder.build();
        // The subscription is tied to the base class's mDisposable.
        NetUtils.subScribe(NetUtils.getApi().uploadImg(multipartBody), new SysModelCall<HeaderModel>(mDisposable) {
            @Override
            protected void onSuccess(HeaderModel headerModel) {
                stopLoadDialog();
                getAgentWeb().getJsAccessEntrace().quickCallJs("storeImgCB", headerModel.getData());
            }

            @Override
            protected void onFail(int code, String errorMsg) {
                stopLoadDialog();
                showMessage(errorMsg);
            }
        });
    }

    private void loadVin(String filePath) {
        // Same request shape as upLoadImage, but with the file in part "vinPic", sent to
        // getCarVin; on success the page's ImgShow gets the response data.
        showLoadDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File files = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), files);
        builder.addFormDataPart("vinPic", files.getName(), requestFile);
        builder.setType(MultipartBody.FORM);
        MineUserService serice = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        builder.addFormDataPart("token",serice.getToken());
        MultipartBody multipartBody = builder.build();
        NetUtils.subScribe(NetUtils.getApi().getCarVin(multipartBody), new SysModelCall<VinModel>(mDisposable) {
            @Override
            protected void onFail(int code, String errorMsg) {
                stopLoadDialog();
                showMessage(errorMsg);
            }

            @Override
            protected void onSuccess(VinModel vinModel) {
                stopLoadDialog();
                getAgentWeb().getJsAccessEntrace().quickCallJs("ImgShow", vinModel.getData());
            }
        });
    }


    /**
     * 拍照流程
     */

    @Override
    public void takeFail(TResult result, String msg) {
        // TakePhoto's failure message goes straight to the user.
        showMessage(msg);
    }

    @Override
    public void takeCancel() {

    }

    public TakePhoto getTakePhoto() {
        // Wrapped by TakePhotoInvocationHandler so that permission-guarded calls pass through
        // invoke() before they run.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first. Code 1 with RESULT_OK is the crop camera path, whose
        // "IMAGE_PATH" extra is uploaded according to photoTag.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            String imagePath = data.getStringExtra("IMAGE_PATH");
            if (photoTag == 1) {
                runOnUiThread(() -> loadVin(imagePath));
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadImage(imagePath);
                    }
                });
            }
        }
        // From API 21 only REQUEST_SELECT_FILE is handled in this chain. Below 21 the
        // FILECHOOSER_RESULTCODE branch runs, and any other code there shows the upload-failure
        // toast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null on cancel or missing data; an OK camera capture is then
                // mapped to the file it was told to write.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                // the camera returns no data: its photo is the file it was told to write
                if (results == null && resultCode == RESULT_OK && mCameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }
                // Always completed, even with null, so the page's file input can be used again.
                uploadMessage.onReceiveValue(results);
                uploadMessage = null;
            }
        }
        else if (requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage)
                return;
            Uri result = data == null ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        else
            Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
    }
    /**
     * Multi-Uri callback from onShowFileChooser, held until onActivityResult answers it.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * "file:" URI of the latest camera target, set in onShowFileChooser.
     */
    private String mCameraPhotoPath;

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the outcome to PermissionManager along with the invokeParam stored by invoke, so a
        // granted permission resumes the pending TakePhoto call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is now pending, so the call is kept for
        // onRequestPermissionsResult; other results are returned without storing it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * @param keyCode AgentWeb is null? super
     *                AgentWeb no null ,deal step is you define.
     * @param event   AgentWeb is null? super
     *                AgentWeb no null ,deal step is you define.
     * @return true  don't deal event
     * false  deal back or other .
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; the activity's default handling runs only if AgentWeb is
        // absent or declines.
        return (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Nullable
    protected WebView getWebView() {
        return null;
    }

    @Override
    protected void onPause() {
        // Forwards pause to AgentWeb before the activity's own pause.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Forwards resume to AgentWeb before the activity's own resume.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Also drops the payment subscription, so a late payment result does not call into this
        // destroyed page.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        RxBus.getDefault().unregister(weixinPaySubscriber);


        super.onDestroy();
    }

    @Nullable
    protected PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    @Nullable
    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return null;
    }

    @Nullable
    public DefaultWebClient.OpenOtherPageWays getOpenOtherAppWay() {
        return null;
    }
    // ================ 下载监听 =====================

    private DownloadingService mDownloadingService;


    protected DownloadListenerAdapter mDownloadListenerAdapter = new DownloadListenerAdapter() {
        /**
         *
         * @param url                下载链接
         * @param userAgent          UserAgent
         * @param contentDisposition ContentDisposition
         * @param mimetype           资源的媒体类型
         * @param contentLength      文件长度
         * @param extra              下载配置 ， 用户可以通过 Extra 修改下载icon ， 关闭进度条 ，是否强制下载。
         * @return true  表示用户处理了该下载事件 ， false 交给 AgentWeb 下载
         */
        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra) {
            LogUtils.i(TAG, "onStart:" + url);
            // Connect timeout 6000 ms is six seconds; block time 10 * 60 * 1000 = 600000 ms is ten
            // minutes. Returning false lets AgentWeb run the download with this configuration.
            extra.setOpenBreakPointDownload(true) // 是否开启断点续传
                    .setIcon(R.drawable.ic_file_download_black_24dp) //下载通知的icon
                    .setConnectTimeOut(6000) // 连接最大时长
                    .setBlockMaxTime(10 * 60 * 1000)
                    .setDownloadTimeOut(Long.MAX_VALUE) // 下载最大时长
                    .setParallelDownload(false)// 串行下载
                    .setEnableIndicator(true)// false 关闭进度通知
                    .setAutoOpen(true)// 下载完成自动打开
                    .setForceDownload(true);// 强制下载，不管网络网络类型
            return false;
        }

        @Override
        public void onBindService(String url, DownloadingService DownloadingService) {
            super.onBindService(url, DownloadingService);
            // mDownloadingService holds the bound service until onUnbindService clears it.
            mDownloadingService = DownloadingService;
            LogUtils.i(TAG, "onBindService:" + url + "  DownloadingService:" + DownloadingService);
        }

        @Override
        public void onUnbindService(String url, DownloadingService downloadingService) {
            super.onUnbindService(url, downloadingService);
            mDownloadingService = null;
            LogUtils.i(TAG, "onUnbindService:" + url);
        }

        @Override
        public void onProgress(String url, long loaded, long length, long usedTime) {
            // Percentage as int: 512 of 2048 bytes gives 25. A length of 0 makes the float
            // division infinite or NaN, which casts to Integer.MAX_VALUE or 0.
            int mProgress = (int) ((loaded) / Float.valueOf(length) * 100);
            LogUtils.i(TAG, "onProgress:" + mProgress);
            super.onProgress(url, loaded, length, usedTime);
        }

        @Override
        public boolean onResult(String path, String url, Throwable e) {
            return false;
        }


    };

}
