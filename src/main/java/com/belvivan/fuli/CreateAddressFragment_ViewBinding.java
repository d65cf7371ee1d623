/*
 * Connects a CreateAddressFragment to its inflated layout. The constructor looks up seven views by
 * id and stores them in the fragment's fields. It also attaches debounced click listeners so that
 * the tv_log, address and bar_iv_left_button views call save, chooseAddress and back. The three
 * clicked views are kept in this object so unbind can detach their listeners later. Binding must
 * happen on the UI thread once the layout exists, and unbind may run only once per binding.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateAddressFragment_ViewBinding implements Unbinder {
  private CreateAddressFragment target;

  /**
   * Clickable views are held only so unbind can remove their listeners; bar_iv_left_button has no
   * fragment field, so this is its only reference here.
   */
  private View tvLogClick;
  private View addressClick;
  private View backClick;

  @UiThread
  public CreateAddressFragment_ViewBinding(final CreateAddressFragment target, View source) {
    this.target = target;

    target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
    View view;
    // findRequiredView throws with this description if the id is absent from source; the same view
    // serves both as the tvLog field and as the trigger for save.
    view = Utils.findRequiredView(source, R.id.tv_log, "field 'tvLog' and method 'save'");
    target.tvLog = Utils.castView(view, R.id.tv_log, "field 'tvLog'", TextView.class);
    tvLogClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'chooseAddress'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    addressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAddress();
      }
    });
    target.addressDesc = Utils.findRequiredViewAsType(source, R.id.address_desc, "field 'addressDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bar_iv_left_button, "method 'back'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAddressFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTvTitle = null;
    target.tvLog = null;
    target.headerView = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.addressDesc = null;

    tvLogClick.setOnClickListener(null);
    tvLogClick = null;
    addressClick.setOnClickListener(null);
    addressClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
