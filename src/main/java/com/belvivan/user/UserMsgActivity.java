/*
 * Profile screen. initView resolves the user service through ARouter and sends avatar taps to the
 * gallery picker. initData loads the current values. Nickname and real name are edited in a dialog
 * and saved through two different endpoints, and a picked image is uploaded as multipart form
 * data. A successful nickname or avatar change rewrites the cached UserInfoBean through the
 * service before it is broadcast. userService must be set in initView before initData or any click
 * uses it.
 */
package com.belvivan.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseActivity;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.NotifyUserEvent;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.HeaderModel;
import com.belvivan.common.model.UserMsgModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.widget.CuUserTabView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.leo.sys.photo.AppImageLoader;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人信息: the user's avatar, nickname, phone and real name, with log out. Changes are posted on
 * the bus ("nickName", "upHeader" and NotifyUserEvent) for the pages that show them.
 */
@Route(path = "/user/userMsgActivity")
public class UserMsgActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    @BindView(R2.id.tabName)
    CuUserTabView tabNickName;
    @BindView(R2.id.right_image2)
    CircleImageView circleImageView;
    @BindView(R2.id.tabPhone)
    CuUserTabView tabPhone;
    @BindView(R2.id.tabRealName)
    CuUserTabView tabRealName;

    /**
     * The provider registered at "/user/userServiceImpl"; it supplies the token, the cached user
     * and logout.
     */
    private MineUserService userService;
    /**
     * Gallery picker whose results arrive through onActivityResult and the TakeResultListener
     * methods below.
     */
    private TakePhoto takePhoto;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_user_msg;
    }

    @NonNull
    @Override
    public CharSequence getBarTitle() {
        return "个人信息";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // ARouter returns the provider object for that path, which is cast to the service
        // interface.
        userService = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        // This activity is both the host and the result listener, so takeSuccess, takeFail and
        // takeCancel arrive here.
        takePhoto = new TakePhotoImpl(this, this);
        // Attached in code rather than with @OnClick; a tap opens the gallery directly.
        circleImageView.setOnClickListener(v -> takePhoto.onPickFromGallery());
    }

    @Override
    public void initData() {
        NetUtils.subScribe(NetUtils.getApi().loadUserMsg(userService.getToken()), new SysModelCall<UserMsgModel>(mDisposable) {
            @Override
            protected void onSuccess(UserMsgModel model) {
                // Uses the header-specific loader for the circular avatar.
                AppImageLoader.displayHeaderImage(UserMsgActivity.this, circleImageView, model.getData().getHead());
                tabNickName.setRightText(model.getData().getNickname());
                tabPhone.setRightText(model.getData().getPhone());
                tabRealName.setRightText(model.getData().getReal_name());
            }

            @Override
            protected void onFail(int code, String msg) {
                showMessage(msg);
            }
        });
    }

    @OnClick(R2.id.tabName)
    void alterName() {
        // false selects the nickname endpoint and the "nickname" key in save.
        showEdit("修改昵称", false);
    }

    @OnClick(R2.id.tabRealName)
    void realName() {
        // true selects the real-name endpoint, the "name" key, and skips the cache and bus
        // updates.
        showEdit("真实姓名", true);
    }

    @OnClick(R2.id.tv_logout)
    void onLogOut() {
        // Every open activity closes on the logout event; the login screen is opened after it.
        userService.logOut();
        // Opens the login route right after logOut returns.
        ARouter.getInstance().build("/user/login").navigation();
    }

    private void showEdit(String title, boolean isRealName) {
        // A new, empty field each time; it is not filled with the current value.
        EditText editText = new EditText(this);
        // The cancel button has no listener and only closes the dialog; confirm trims the text, so
        // input of only spaces is sent as "".
        new AlertDialog.Builder(this).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> save(isRealName, editText.getText().toString().trim()))
                .show();
    }

    private void save(boolean isRealName, String value) {
        Map<String, Object> map = new HashMap<>();
        // Real name goes under "name", nickname under "nickname"; no token is added to the map.
        map.put(isRealName ? "name" : "nickname", value);
        // The two edits use two different endpoints with the same map shape.
        Observable<BaseModel> observable = isRealName ? NetUtils.getApi().realUserMsg(map) : NetUtils.getApi().alterUserMsg(map);
        // Shown before the request; both callbacks close it.
        showLoadDialog();
        NetUtils.subScribe(observable, new SysModelCall<BaseModel>(mDisposable) {
            @Override
            protected void onSuccess(BaseModel model) {
                stopLoadDialog();
                showMessage(model.getMsg());
                // A real-name change updates only its row: no cached user and no bus events.
                if (isRealName) {
                    tabRealName.setRightText(value);
                    return;
                }
                tabNickName.setRightText(value);
                // The cached bean is changed and saved back so that later reads through the
                // service see the new nickname.
                UserInfoBean user = userService.getUserInfo();
                user.setNickname(value);
                userService.saveUserInfo(user);
                // The new nickname goes out under the "nickName" tag, then a NotifyUserEvent
                // without a tag.
                RxBus.getDefault().post(value, "nickName");
                RxBus.getDefault().post(new NotifyUserEvent());
            }

            @Override
            protected void onFail(int code, String msg) {
                stopLoadDialog();
                showMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the super class first, then to the picker.
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the picker never completes, and takeSuccess is never called.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /** Uploads the picked picture as the new avatar. */
    @Override
    public void takeSuccess(TResult result) {
        // Uploads the picked file at its original path, with no compression step here.
        File file = new File(result.getImage().getOriginalPath());
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("head", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .addFormDataPart("token", userService.getToken())
                .build();
        // Shown before the upload; both callbacks close it.
        showLoadDialog();
        NetUtils.subScribe(NetUtils.getApi().upDateImage(body), new SysModelCall<HeaderModel>(mDisposable) {
            @Override
            protected void onSuccess(HeaderModel model) {
                stopLoadDialog();
                showMessage(model.getMsg());
                // The response data is the new header value; it is shown at once without reloading
                // the profile.
                AppImageLoader.displayHeaderImage(UserMsgActivity.this, circleImageView, model.getData());
                // Saved into the cached user through the service before the bus events, so
                // listeners that read the cache see the new header.
                UserInfoBean user = userService.getUserInfo();
                user.setHeader(model.getData());
                userService.saveUserInfo(user);
                // The header value goes out under "upHeader", then an untagged NotifyUserEvent.
                RxBus.getDefault().post(model.getData(), "upHeader");
                RxBus.getDefault().post(new NotifyUserEvent());
            }

            @Override
            protected void onFail(int code, String msg) {
                stopLoadDialog();
                showMessage(msg);
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the picker's failure message; nothing is uploaded.
        showMessage(msg);
    }

    /**
     * Cancelling the picker does nothing and shows no message.
     */
    @Override
    public void takeCancel() {
    }
}
