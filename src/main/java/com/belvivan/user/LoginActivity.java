/*
 * Runs a phone-and-SMS-code login screen. The two text watchers set up in initView keep the login
 * button clickable only while both fields hold exact lengths. The code link calls sendCode, which
 * requests a code and starts a countdown on success. The login button calls login, which chains a
 * login request into a profile request. The token and id from the first response are saved through
 * a routed UserServiceImpl before the profile arrives, and the success callback reads that saved
 * record back to complete it, so the two steps depend on that order.
 */
package com.belvivan.user;

import com.belvivan.common.net.config.WebPath;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.textfield.TextInputLayout;
import com.belvivan.common.base.BaseActivity;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.UserMsgModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.user.base.UserServiceImpl;
import com.leo.sys.utils.AppUtils;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.TimeCount;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.inputPhone)
    TextInputLayout inputLayout;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.inputCode)
    TextInputLayout inputLayout1;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    /**
     * Created only after a code is sent successfully; it is null until then and again after
     * onDestroy, which is why onDestroy checks it.
     */
    TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_login;

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts disabled; only the watchers below enable it, and only when the code has exactly 4
        // characters and the phone exactly 11.
        btnLogin.setClickable(false);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field skips the check, so the button keeps whatever state it had
                // before the last character was deleted.
                if (!s.toString().isEmpty()) {
                    // E.g. code "1234" with an 11-digit phone enables the button; a 10-digit phone
                    // with the same code disables it and swaps in the inactive drawable.
                    if (s.length() == 4 && etPhone.getText().toString().length() == 11) {
                        btnLogin.setClickable(true);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_c));
                    } else {
                        btnLogin.setClickable(false);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_n));
                    }
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    // Mirrors the code watcher with the lengths swapped, so whichever field is
                    // completed last can enable the button.
                    if (s.length() == 11 && etCode.getText().toString().length() == 4) {
                        btnLogin.setClickable(true);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_c));
                    } else {
                        btnLogin.setClickable(false);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_n));
                    }
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void eventLogOut() {

    }


    @OnClick({R.id.tv_code, R.id.btn_login})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.tv_code) {
            sendCode();
        } else if (v.getId() == R.id.btn_login) {
            login();
        }
    }

    /**
     * Set in login() from the router before the request is built; the flatMap and the success
     * callback both depend on it being non-null.
     */
    UserServiceImpl userService;

    private void login() {
        String code = etCode.getText().toString();
        String phone = etPhone.getText().toString();
        // Only a lower bound: a longer number passes here, although the watchers enable the button
        // only at exactly 11 characters.
        if (phone.length() < 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadDialog();
        // Looked up by route path and cast, so the route must resolve to a UserServiceImpl
        // instance.
        userService = (UserServiceImpl) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        // The channel name is turned into a numeric code by convertChannel and sent along with the
        // phone and code.
        Observable<UserMsgModel> observable = NetUtils.getApi().login(phone, code, convertChannel(AppUtils.UMENG_CHANNEL)).flatMap(loginModel -> {
            // Code 1 is the only branch that stores credentials; the token goes into the user
            // record and into shared preferences under "token", which Mine20Fragment reads for its
            // profile requests.
            if (loginModel.getCode() == 1) {
                String token = loginModel.getData().getToken();
                int id = loginModel.getData().getId();
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setToken(token);
                userInfoBean.setId(id);
                userService.saveUserInfo(userInfoBean);
                SharePreferenceUtils.save("token", token);
                return NetUtils.getApi().loadUserMsg(token);
            } else {
                // For any other code, emits a locally built UserMsgModel carrying the server's
                // code and message, so the chain keeps one result type and skips the profile
                // request; no completion is signalled.
                return Observable.create(emitter -> {
                    UserMsgModel userMsgModel = new UserMsgModel();
                    userMsgModel.setCode(loginModel.getCode());
                    userMsgModel.setMsg(loginModel.getMsg());
                    emitter.onNext(userMsgModel);
                });
            }
        });
        NetUtils.subScribe(observable, new SysModelCall<UserMsgModel>() {
            @Override
            protected void onSuccess(UserMsgModel userMsgModel) {
                // Reads back the record saved in the flatMap, so it already holds the token and
                // id; the profile fields are merged in and the record is saved again.
                UserInfoBean userInfoBean = userService.getUserInfo();
                userInfoBean.setHeader(userMsgModel.getData().getHead());
                userInfoBean.setPhone(userMsgModel.getData().getPhone());
                userInfoBean.setNickname(userMsgModel.getData().getNickname());
                userInfoBean.setIschoose(userMsgModel.getData().isIschoose());

                userService.saveUserInfo(userInfoBean);

                // The loading dialog is not stopped on this path; finish() closes the screen right
                // after navigating.
                ARouter.getInstance().build("/app/indexActivity").withBoolean("needCheckVersion", false).navigation();
                finish();
            }

            @Override
            protected void onFail(int code, String msg) {
                stopLoadDialog();
                showMessage(msg);
            }
        });

    }


    public void sendCodeSuccess() {
        // Runs for 60000 ms in 1000 ms ticks and is tied to tvCode, which sendCode disabled before
        // the request.
        timeCount = new TimeCount(60000, 1000, tvCode);
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick reaches tvCode after the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    private void sendCode() {
        String phone = etPhone.getText().toString();
        if (phone.length() < 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocked while the request is in flight so repeated taps cannot send duplicate requests;
        // only the failure callback here re-enables it.
        tvCode.setClickable(false);
        showLoadDialog();

        // Unlike login, this call sets its schedulers explicitly: the request runs on the IO pool
        // and the callbacks, which touch views, run on the main thread.
        NetUtils.getApi().sendCode(phone).

                subscribeOn(Schedulers.io()).

                observeOn(AndroidSchedulers.mainThread()).

                subscribe(new SysModelCall<BaseModel>(mDisposable) {
                    @Override
                    protected void onSuccess(BaseModel baseModel) {
                        showMessage(baseModel.getMsg());
                        sendCodeSuccess();
                        stopLoadDialog();
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        tvCode.setClickable(true);
                        stopLoadDialog();
                        showMessage(msg);
                    }
                });
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        BaseAgentActivity.startAgentWebActivity(this, WebPath.AGREEMENT,false);
    }

    /**
     * Maps a channel name to the numeric code the login request sends. Matching is exact and
     * case-sensitive, and an unlisted name such as "test" yields "0". A null channel would throw
     * NullPointerException from the switch.
     */
    private String convertChannel(String channel) {
        String result;
        switch (channel) {
            case "yingyongbao":
                result = "1";
                break;
            case "wandoujia":
                result = "2";
                break;
            case "xiaomi":
                result = "3";
                break;
            case "oppo":
                result = "4";
                break;
            case "vivo":
                result = "5";
                break;
            case "baidu":
                result = "6";
                break;
            case "_360":
                result = "7";
                break;
            case "samsung":
                result = "8";
                break;
            case "alibab":
                result = "9";
                break;
            case "huawei":
                result = "10";
                break;
            case "meizu":
                result = "11";
                break;
            case "xianxia":
                result = "113";
                break;
            default:
                result = "0";
                break;
        }
        return result;
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 into a timestamp-named file under a fixed folder
     * in external storage, then broadcasts a media-scan request for it. mkdir creates only the
     * last folder level. The broadcast is sent even when compression fails, the result reflects
     * only compress, and an IOException returns false.
     */
    public boolean saveImageToGallery(Context context, Bitmap bitmap) {
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        File appDirFile = new File(appDir);
        if (!appDirFile.exists()) {
            appDirFile.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDirFile, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
