/*
 * Lets a user set a new password with phone, SMS code and password, then logs in with the token
 * the server returns. ARouter injects the phone argument in onAttach, and initWidget copies it
 * into the phone field. Three text watchers enable the submit button when the phone has 11
 * characters, the code 4 and the password at least one. sendCode asks for an SMS code and starts a
 * countdown on the code button, which onDestroyView cancels. login sends phone, password and code;
 * on success it saves the token, opens the index screen and finishes the host activity.
 */
package com.belvivan.user.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.PasswordLogin;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.LoginModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.user.R;
import com.belvivan.user.R2;
import com.belvivan.user.base.UserServiceImpl;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.TimeCount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/user/forgetPasswordFragment")
public class ForgetPasswordFragment extends BaseFragment {
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.et_code)
    EditText etCode;
    @BindView(R2.id.tv_code)
    TextView tvCode;
    @BindView(R2.id.et_password)
    EditText etPassword;
    @BindView(R2.id.btn_login)
    TextView btnLogin;
    /**
     * Null until a code has been sent, and set back to null when the view is destroyed.
     */
    private TimeCount timeCount;
    private UserServiceImpl userService;
    /**
     * Set from the "phone" argument by ARouter.inject in onAttach; null if that key is absent.
     */
    @Autowired(name = "phone")
    String phone;
    @Override
    protected int getLayoutId() {
        return R.layout.user_forget_password_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach comes before the view exists, so phone is set before initWidget, which receives
        // the root view, copies it into etPhone.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget(View root) {
        etPhone.setText(phone);
        // Starts disabled; the watchers below turn it on once all three fields pass.
        btnLogin.setClickable(false);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()){
                    // Needs a code of exactly 4 characters, a phone of exactly 11 and a non-empty
                    // password; e.g. code "123" or a 10-digit phone keeps the button off.
                    if (editable.length() == 4 && etPhone.getText().toString().length() == 11 && etPassword.getText().toString().length() > 0) {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()){
                    // Same three-way rule as the code watcher, with the phone length taken from
                    // the edited text.
                    if (editable.length() == 11 && etCode.getText().toString().length() == 4 && etPassword.getText().toString().length() > 0) {
                        btnLogin.setClickable(true);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_c));
                    } else {
                        btnLogin.setClickable(false);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_n));
                    }
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()){
                    // Same rule again; the first test holds whenever this branch runs, since the
                    // outer check already excludes empty text.
                    if (editable.length() > 0 && etCode.getText().toString().length() == 4 && etPhone.getText().toString().length() == 11) {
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

    @OnClick(R2.id.tv_code)
    void sendCode() {
        String phone = etPhone.getText().toString();
        // Only lengths under 11 are rejected here; the phone is not checked in any other way.
        if (phone.length() < 11) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks repeat requests: failure enables it again, while success leaves it to the
        // countdown started in sendCodeSuccess.
        tvCode.setClickable(false);
        ((BaseFragmentActivity) getActivity()).showLoadDialog();
        // Subscribes on the io scheduler and observes on the main thread, so the callbacks can
        // update views and show toasts.
        NetUtils.getApi().sendCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SysModelCall<BaseModel>(mDisposable) {
                    @Override
                    protected void onSuccess(BaseModel response) {
                        showMessage(response.getMsg());
                        sendCodeSuccess();
                        ((BaseFragmentActivity) getActivity()).stopLoadDialog();
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        tvCode.setClickable(true);
                        ((BaseFragmentActivity) getActivity()).stopLoadDialog();
                        showMessage(msg);
                    }
                });
    }

    private void sendCodeSuccess(){
        // Kept in a field so onDestroyView can cancel it; the timer receives 60000, 1000 and
        // tvCode.
        timeCount = new TimeCount(60000, 1000, tvCode);
        timeCount.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView; the null check covers a view destroyed without any
        // code being sent.
        if (timeCount != null){
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroyView();
    }

    @OnClick(R2.id.btn_login)
    void login() {
        if (etPhone.getText().toString().length() < 11) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stricter than the watchers: a 3-character password enables the button but stops here
        // with a toast, since at least 6 are required.
        if (etPassword.getText().toString().length() < 6) {
            Toast.makeText(mContext, "请设置密码长度6-20位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks double submission; the failure path enables it again.
        btnLogin.setClickable(false);
        // Looked up by route path and cast; the service is used only in the success callback to
        // persist user info.
        userService = (UserServiceImpl) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        // The request API comes from the user module's NetUtils, while the subscription goes
        // through the common NetUtils; arguments are phone, new password, then code.
        NetUtils.subScribe(com.belvivan.user.net.NetUtils.getBaseApi().forgetPassword(etPhone.getText().toString(), etPassword.getText().toString(), etCode.getText().toString()), new SysModelCall<LoginModel>(mDisposable) {
            @Override
            protected void onSuccess(LoginModel response) {
                // Only token and user id are kept: both go into a UserInfoBean saved by
                // userService, and the token is also stored under the "token" preference key.
                String token = response.getData().getToken();
                int uid = response.getData().getId();
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setToken(token);
                userInfoBean.setId(uid);
                userService.saveUserInfo(userInfoBean);
                SharePreferenceUtils.save("token",token);
                ARouter.getInstance().build("/app/indexActivity").withBoolean("needCheckVersion",false).navigation();
                showMessage(response.getMsg());
                // Closes the login screen underneath, as the password login does.
                RxBus.getDefault().post(new PasswordLogin());
                getActivity().finish();
            }

            @Override
            protected void onFail(int code, String msg) {
                showMessage(msg);
                // Unlike sendCode, this closes the dialog through the base fragment rather than
                // the host activity.
                stopLoadingDialog();
                btnLogin.setClickable(true);
            }
        });
    }

}
