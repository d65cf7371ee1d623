/*
 * Connects the fragment's confirm button. It looks the button up, stores it in the fragment's
 * field and routes debounced clicks to selectOk; unbind undoes all three.
 */
package com.belvivan.circle.location;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.circle.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  private View clickView;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming both the field and the method if the layout has no btn_ok view.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'floatingActionButton' and method 'selectOk'");
    target.floatingActionButton = Utils.castView(view, R.id.btn_ok, "field 'floatingActionButton'", Button.class);
    // Kept so that unbind can detach the click listener later.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    // unbind may run only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingActionButton = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
