/*
 * Connects a CaptchaLoginFragment to its views and click methods, and undoes this in unbind. The
 * phone field, code field and agreement checkbox are found by id and cast into the fragment's
 * fields. The code view and login button are also kept, each with a debouncing listener that
 * passes the tapped view to onViewClicked. The agreement text has no field; its listener calls
 * onViewClicked and then agreement, in that order. unbind nulls the target first, so a second call
 * throws, then clears the fields and detaches the three listeners.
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

public class CaptchaLoginFragment_ViewBinding implements Unbinder {
  private CaptchaLoginFragment target;

  private View tvCodeView;

  private View btnLoginView;

  private View agreementView;

  /**
   * There is no single-argument form here; the caller supplies the root view that the lookups
   * search.
   */
  @UiThread
  public CaptchaLoginFragment_ViewBinding(final CaptchaLoginFragment target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets onViewClicked tell the views apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agreementBtn = Utils.findRequiredViewAsType(source, R.id.agreement_btn, "field 'agreementBtn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked' and method 'agreement'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run on every tap; onViewClicked's branch for this id is empty, so the work
        // happens in agreement.
        target.onViewClicked(p0);
        target.agreement();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CaptchaLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvCode = null;
    target.btnLogin = null;
    target.agreementBtn = null;

    // Detaching the listeners stops the kept views from calling into the fragment after unbind.
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
