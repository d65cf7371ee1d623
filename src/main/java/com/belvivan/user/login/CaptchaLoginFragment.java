/*
 * Logs the user in with a phone number and an SMS code. Three listeners keep the login button
 * clickable and highlighted only while the phone has 11 characters, the code has 4 and the
 * agreement box is checked. Tapping the code view requests an SMS and, on success, starts a timer
 * on that view. Tapping login calls the login API; on success it saves the token and id, then
 * chains a profile request, merges the profile into the saved user, opens the index activity and
 * finishes the host. A failed login is turned into a UserMsgModel so that one callback handles
 * both outcomes.
 */
package com.belvivan.user.login;

import com.belvivan.common.net.config.WebPath;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.LoginModel;
import com.belvivan.common.model.UserMsgModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.user.R;
import com.belvivan.user.R2;
import com.belvivan.user.base.UserServiceImpl;
import com.leo.sys.utils.AppUtils;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.TimeCount;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CaptchaLoginFragment extends BaseFragment {


    @BindView(R2.id.et_phone)
    EditText etPhone;

    @BindView(R2.id.et_code)
    EditText etCode;

    @BindView(R2.id.tv_code)
    TextView tvCode;

    @BindView(R2.id.btn_login)
    TextView btnLogin;

    @BindView(R2.id.agreement_btn)
    CheckBox agreementBtn;

    /**
     * Created on each successful code request; cancelled and dropped in onDestroyView.
     */
    TimeCount timeCount;

    /**
     * Fetched by route path in login and used both inside the flatMap and in onSuccess, so it must
     * be set before the request chain runs.
     */
    UserServiceImpl userService;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login_captcha;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget(View root) {

        // Starts unclickable; only the three listeners below can enable it.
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

                // When the field is emptied in one edit, neither branch runs and the button keeps
                // its previous state; deleting one character at a time passes through the
                // disabling branch first.
                if (!s.toString().isEmpty()) {
                    // Exact lengths are required: with an 11-digit phone and the box checked, a
                    // code of "123" disables the button and "1234" enables it.
                    if (s.length() == 4 && etPhone.getText().toString().length() == 11 && agreementBtn.isChecked()) {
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

                    if (s.length() == 11 && etCode.getText().toString().length() == 4 && agreementBtn.isChecked()) {
                        btnLogin.setClickable(true);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_c));
                    } else {
                        btnLogin.setClickable(false);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_n));
                    }
                }
            }
        });

        // The same three-part rule is checked on every toggle, so unchecking always disables the
        // button; this listener has no empty-text guard.
        agreementBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked && etCode.getText().toString().length() == 4 && etPhone.getText().toString().length() == 11) {
                btnLogin.setClickable(true);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_c));
            } else {
                btnLogin.setClickable(false);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_n));
            }
        });
    }

    /**
     * A tap on tv_agreement reaches this method and falls into its empty branch; the binding then
     * calls agreement as well.
     */
    @OnClick({R2.id.tv_code, R2.id.btn_login, R2.id.tv_agreement})
    public void onViewClicked(View view) {

        if (view.getId() == R.id.tv_code) {
            sendCode();
        } else if (view.getId() == R.id.btn_login) {
            login();
        } else if (view.getId() == R.id.tv_agreement) {

        }
    }

    private void login() {

        String code = etCode.getText().toString();
        String phone = etPhone.getText().toString();

        // Only a length below 11 is rejected here; the characters themselves are not checked.
        if (phone.length() < 11) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any non-empty code passes here; the four-character rule exists only in the button
        // enabling.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

       showLoadingDialog();

        // Looked up on every login and cast to UserServiceImpl, so the route must resolve to that
        // class.
        userService = (UserServiceImpl) ARouter.getInstance().build("/user/userServiceImpl").navigation();


        // The channel id from convertChannel is sent along with the phone and code.
        NetUtils.subScribe(NetUtils.getApi().login(phone, code, convertChannel(AppUtils.UMENG_CHANNEL)).flatMap(new Function<LoginModel, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(LoginModel model) throws Exception {
                // A code of 1 is success: a bean holding only the token and id is saved at once,
                // the token is also written under "token" (the key logOut clears), and the profile
                // request made with that token becomes what the callback receives.
                if (model.getCode() == 1) {
                    String token =model.getData().getToken();
                    int id = model.getData().getId();
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setToken(token);
                    userInfoBean.setId(id);
                    userService.saveUserInfo(userInfoBean);
                    SharePreferenceUtils.save("token", token);
                    return NetUtils.getApi().loadUserMsg(token);
                } else {

                    // Pass the failed login result on as a user message so the callback reports it
                    return Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            UserMsgModel userMsgModel = new UserMsgModel();
                            // The login's failure code and message are copied into the model type
                            // the callback expects.
                            userMsgModel.setCode(model.getCode());
                            userMsgModel.setMsg(model.getMsg());
                            emitter.onNext(userMsgModel);
                        }
                    });
                }
            }
        }), new SysModelCall<UserMsgModel>(mDisposable) {

            @Override
            protected void onSuccess(UserMsgModel userModel) {


                // Reads back the bean saved inside the flatMap and fills in the profile fields
                // before saving it again.
                UserInfoBean userBean = userService.getUserInfo();
                userBean.setHeader(userModel.getData().getHead());
                userBean.setPhone(userModel.getData().getPhone());
                userBean.setNickname(userModel.getData().getNickname());
                userBean.setIschoose(userModel.getData().isIschoose());
                userService.saveUserInfo(userBean);
                // Passes needCheckVersion as false, then finishes the host so back navigation does
                // not return to login.
                ARouter.getInstance().build("/app/indexActivity").withBoolean("needCheckVersion", false).navigation();
                getActivity().finish();
            }

            @Override
            protected void onFail(int code, String msg) {
                // The loading dialog is stopped only on failure; on success the host activity is
                // finished instead.
                stopLoadingDialog();
                showMessage(msg);
            }
        });
    }

    public void sendCodeSuccess() {
        // Built with a 60000 ms total and a 1000 ms interval and given tvCode.
        timeCount = new TimeCount(60000, 1000, tvCode);
        timeCount.start();
    }

    @Override
    public void onDestroyView() {
        // timeCount is null when no code was sent; otherwise the timer holding tvCode is cancelled
        // as the view goes away.
        if (null != timeCount) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroyView();
    }


    private void sendCode() {

        String phone = etPhone.getText().toString();

        if (phone.length() < 11) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled to block repeat requests; only onFail re-enables it here. The cast below
        // requires the host to be a Login20Activity.
        tvCode.setClickable(false);
        ((Login20Activity) getActivity()).showLoadDialog();
        // The subscriber is tied to mDisposable, as the login call is.
        NetUtils.getApi().sendCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SysModelCall<BaseModel>(mDisposable) {

            @Override
            protected void onSuccess(BaseModel data) {

                // The server's message is shown on success as well as on failure.
                showMessage(data.getMsg());
                sendCodeSuccess();
                ((Login20Activity) getActivity()).stopLoadDialog();
            }

            @Override
            protected void onFail(int code, String msg) {

                tvCode.setClickable(true);
                ((Login20Activity) getActivity()).stopLoadDialog();
                showMessage(msg);
            }
        });
    }

    @OnClick(R2.id.tv_agreement)
    public void agreement() {

        BaseAgentActivity.startAgentWebActivity(mContext, WebPath.AGREEMENT, false);

    }

    // Maps the Umeng channel name to the channel id sent to the server
    private String convertChannel(String umengChannel) {
        // Unlisted names keep "0"; for example "huawei" gives "10" and "xianxia" gives "113".
        // umengChannel must not be null, since a switch on a null String throws
        // NullPointerException.
        String channel = "0";

        switch (umengChannel) {
            case "yingyongbao":
                channel = "1";
                break;
            case "wandoujia":
                channel = "2";
                break;
            case "xiaomi":
                channel = "3";
                break;
            case "oppo":
                channel = "4";
                break;
            case "vivo":
                channel = "5";
                break;
            case "baidu":
                channel = "6";
                break;
            case "_360":
                channel = "7";
                break;
            case "samsung":
                channel = "8";
                break;
            case "alibab":
                channel = "9";
                break;
            case "huawei":
                channel = "10";
                break;
            case "meizu":
                channel = "11";
                break;
            case "xianxia":
                channel = "113";
                break;
        }

        return channel;
    }
}
