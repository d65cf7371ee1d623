/*
 * Password step of a phone login: shows the phone number passed in, enables the login button only
 * while a password is typed, and sends phone, password and a channel code to the login API. On
 * success it stores the token and user id, opens the index activity, posts a PasswordLogin event
 * on RxBus and finishes the host activity. On failure it shows the server message and re-enables
 * the button. phoneNum must be injected in onAttach before initWidget reads it.
 */
package com.belvivan.user.login;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.PasswordLogin;
import com.belvivan.common.model.LoginModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.user.R;
import com.belvivan.user.R2;
import com.belvivan.user.base.UserServiceImpl;
import com.belvivan.user.net.NetUtils;
import com.leo.sys.utils.AppUtils;
import com.leo.sys.utils.SharePreferenceUtils;

@Route(path = "/user/passwordLoginNextFragment")
public class PasswordLoginNextFragment extends BaseFragment {
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.et_password)
    EditText etPassword;
    @BindView(R2.id.btn_login)
    TextView btnLogin;
    /**
     * Filled from the "phoneNum" argument by the ARouter syringe during onAttach, so it is set
     * before any view code runs.
     */
    @Autowired(name = "phoneNum")
    String phoneNum;

    /**
     * Looked up through ARouter on each login tap and used in the success callback to persist the
     * user info.
     */
    private UserServiceImpl userService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to come after super.onAttach and before the views are set up, because
        // initWidget shows phoneNum.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_password_login_next_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget(View root) {
        tvPhone.setText(phoneNum);
        //检测密码是否为空
        btnLogin.setClickable(false);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clickability and background follow the same test, so they stay in step: typing
                // "a" gives length 1, a clickable button and password_login_btn_c; clearing the
                // field gives a non-clickable button and password_login_btn_n.
                btnLogin.setClickable(editable != null && editable.length() > 0);
                btnLogin.setBackground(getResources().getDrawable(editable != null && editable.length() > 0 ?
                        R.drawable.password_login_btn_c : R.drawable.password_login_btn_n));
            }
        });
    }

    @OnClick(R2.id.btn_login)
    void login() {
        showLoadingDialog();
        // Disabled while the request is in flight so a second tap cannot send a duplicate login;
        // only onFail turns it back on.
        btnLogin.setClickable(false);
        userService = (UserServiceImpl) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        // The password is read from the field at tap time, and the channel code comes from
        // convertChannel, which falls back to "0" for unlisted channels.
        NetUtils.subScribe(NetUtils.getBaseApi().passWordLogin(phoneNum, etPassword.getText().toString(), convertChannel(AppUtils.UMENG_CHANNEL)), new SysModelCall<LoginModel>() {
            @Override
            protected void onSuccess(LoginModel result) {
                String token = result.getData().getToken();
                int id = result.getData().getId();
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setToken(token);
                userInfoBean.setId(id);
                // The user id and token are saved through the user service and the token is also
                // written to shared preferences under "token", before navigation, so the next
                // screen can read them.
                userService.saveUserInfo(userInfoBean);
                SharePreferenceUtils.save("token", token);
                ARouter.getInstance().build("/app/indexActivity").withBoolean("needCheckVersion", false).navigation();
                showMessage(result.getMsg());
                stopLoadingDialog();
                RxBus.getDefault().post(new PasswordLogin());
                // The response can arrive after the fragment has left its activity, in which case
                // getActivity() is null and there is nothing to finish.
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                showMessage(errorMsg);
                stopLoadingDialog();
                // Only the click state is restored; the background keeps whatever the text watcher
                // last set.
                btnLogin.setClickable(true);
            }
        });
    }

    /**
     * Maps a channel name to the string code sent with the login request. Any name not listed
     * gives "0", for example "foo" becomes "0". channel must not be null, because switching on a
     * null String throws NullPointerException.
     */
    private String convertChannel(String channel) {
        // Default kept when no case matches.
        String result = "0";
        switch (channel) {
            case "huawei":
                result = "10";
                break;
            case "xiaomi":
                result = "3";
                break;
            case "vivo":
                result = "5";
                break;
            case "oppo":
                result = "4";
                break;
            case "samsung":
                result = "8";
                break;
            case "meizu":
                result = "11";
                break;
            case "yingyongbao":
                result = "1";//应用宝
                break;
            case "baidu":
                result = "6";
                break;
            case "alibab":
                result = "9";
                break;
            case "_360":
                result = "7";
                break;
            case "wandoujia":
                result = "2";
                break;
            case "xianxia":
                result = "113";
                break;
        }
        return result;
    }
}
