/*
 * First step of phone login: the user types an 11-character phone and ticks the agreement box,
 * then Next asks the server how to go on. prepareLogin receives the phone and a numeric channel
 * string from convertChannel. When the outer response code is 1, the inner code routes to the
 * set-password screen, with or without the phone, or to the password-login next step.
 * Forgot-password opens the same reset fragment with the phone. A PasswordLogin event on RxBus
 * finishes the hosting activity, so later screens can close this one.
 */
package com.belvivan.user.login;

import com.belvivan.common.net.config.WebPath;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.PrepareLoginModel;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.PasswordLogin;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.user.R;
import com.belvivan.user.R2;
import com.belvivan.user.net.NetUtils;
import com.leo.sys.utils.AppUtils;

public class PasswordLoginFragment extends BaseFragment {
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.btn_login)
    TextView btnLogin;
    @BindView(R2.id.agreement_btn)
    CheckBox agreementBtn;
    @BindView(R2.id.forget_password)
    TextView tvForgetPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login_password;
    }

    @Override
    protected void initData() {
        // Any PasswordLogin event finishes the host activity; getActivity() is null once the
        // fragment is detached, hence the check.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<PasswordLogin>() {
            @Override
            public void onEvent(PasswordLogin passwordNumEvent) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected void initWidget(View root) {
        // Disabled until the phone has 11 characters and the agreement box is ticked; both
        // listeners below test both conditions, so either input order works.
        btnLogin.setClickable(false);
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
                    // Requires exactly 11 characters; a 12-character entry disables Next as well.
                    if (editable.length() == 11 && agreementBtn.isChecked()) {
                        btnLogin.setClickable(true);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.next_btn_c));
                    } else {
                        btnLogin.setClickable(false);
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.next_btn_n));
                    }
                } else {
                    // An emptied field disables Next too.
                    btnLogin.setClickable(false);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.next_btn_n));
                }
            }
        });
        // Ticking the box after an 11-character phone enables Next; unticking always disables it.
        agreementBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked && etPhone.getText().toString().length() == 11) {
                btnLogin.setClickable(true);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.next_btn_c));
            } else {
                btnLogin.setClickable(false);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.next_btn_n));
            }
        });
    }

    @OnClick(R2.id.tv_agreement)
    public void agreement() {
        BaseAgentActivity.startAgentWebActivity(mContext, WebPath.AGREEMENT, false);
    }

    @OnClick(R2.id.btn_login)
    void next() {
        // Off while the request runs; both callbacks turn it back on, even when the response leads
        // to no screen.
        btnLogin.setClickable(false);
        showLoadingDialog();
        // The channel name is turned into a numeric string by convertChannel and sent with the
        // phone.
        NetUtils.subScribe(NetUtils.getBaseApi().prepareLogin(etPhone.getText().toString(), convertChannel(AppUtils.UMENG_CHANNEL)), new SysModelCall<PrepareLoginModel>(mDisposable) {
            @Override
            protected void onSuccess(PrepareLoginModel response) {
                // Closed first, whichever route follows.
                stopLoadingDialog();
                btnLogin.setClickable(true);
                // Only an outer code of 1 is acted on; another outer code, or an inner code other
                // than 1, 2 or 3, just closes the dialog.
                if (response.getCode() == 1) {
                    switch (response.getData().getCode()) {
                        case 1:
                            // Case 1 opens the password screen without a phone argument, so its
                            // phone field starts empty.
                            RouterUtil.startFmc("设置密码", "/user/forgetPasswordFragment");
                            break;
                        case 2: //设置密码
                            // Unlike case 1, the phone is passed, so the reset screen starts
                            // filled in.
                            Bundle args = new Bundle();
                            args.putString("phone", etPhone.getText().toString());
                            RouterUtil.startFmc("设置密码", "/user/forgetPasswordFragment", args);
                            break;
                        case 3: //密码登录
                            Bundle bundle = new Bundle();
                            // This route gets the key "phoneNum", unlike the "phone" key the reset
                            // fragment injects.
                            bundle.putString("phoneNum", etPhone.getText().toString());
                            RouterUtil.startFmc("登录", "/user/passwordLoginNextFragment", bundle);
                            break;
                    }
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                stopLoadingDialog();
                showMessage(msg);
                btnLogin.setClickable(true);
            }
        });
    }

    /**
     * 转换渠道号
     */
    private String convertChannel(String channel) {
        // Any channel not listed keeps "0"; e.g. "huawei" gives "10" and "xianxia" gives "113".
        String result = "0";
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
        }
        return result;
    }

    @OnClick(R2.id.forget_password)
    void forget() {
        // Needs at least 11 characters; the reset screen then shows this phone through its "phone"
        // argument.
        if (etPhone.getText().toString().length() < 11) {
            Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("phone", etPhone.getText().toString());
        RouterUtil.startFmc("忘记密码", "/user/forgetPasswordFragment", bundle);
    }

}
