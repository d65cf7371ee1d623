/*
 * Binds the four view fields of PasswordLoginFragment and routes clicks on the Next button, the
 * forgot-password text and the agreement text to next, forget and agreement; unbind undoes it and
 * throws if called twice.
 */
package com.belvivan.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.user.R;

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private PasswordLoginFragment target;

  private View btnLoginView;

  /**
   * One field per clickable view, kept only so unbind can remove its listener.
   */
  private View forgetPasswordView;

  private View agreementView;

  @UiThread
  public PasswordLoginFragment_ViewBinding(final PasswordLoginFragment target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // btn_login serves as both field and click target, so it is found as a View, cast for btnLogin
    // and given the listener that calls next.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'next'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The checkbox is bound only as a field; the fragment sets its change listener itself.
    target.agreementBtn = Utils.findRequiredViewAsType(source, R.id.agreement_btn, "field 'agreementBtn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'tvForgetPassword' and method 'forget'");
    target.tvForgetPassword = Utils.castView(view, R.id.forget_password, "field 'tvForgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
    // tv_agreement gets a listener but no field, so the lookup's description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'agreement'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnLogin = null;
    target.agreementBtn = null;
    target.tvForgetPassword = null;

    // Detaching listeners stops clicks from reaching a fragment whose view fields are now null.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
