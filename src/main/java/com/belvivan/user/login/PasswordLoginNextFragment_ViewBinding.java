/*
 * Binds the password-login fragment's views: the constructor finds the phone label, password field
 * and login button in the inflated root, stores them in the fragment's fields and routes login
 * button clicks to login() through a debouncing listener. unbind clears those fields and the
 * listener, and calling it a second time throws IllegalStateException.
 */
package com.belvivan.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.user.R;

public class PasswordLoginNextFragment_ViewBinding implements Unbinder {
  private PasswordLoginNextFragment target;

  private View btnLoginView;

  @UiThread
  public PasswordLoginNextFragment_ViewBinding(final PasswordLoginNextFragment target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    // Kept separately so unbind can still remove the click listener after target.btnLogin has been
    // set to null.
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginNextFragment target = this.target;
    // A null target means unbind already ran; this guard makes a second call fail loudly instead
    // of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etPassword = null;
    target.btnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
