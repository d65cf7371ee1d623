/*
 * Binds EnterFragment's views from the inflated layout and wires the area, type and commit clicks
 * to address, type and authCompany through debounced listeners. The clickable views are kept in
 * fields so unbind can detach their listeners, and unbind clears every bound field on the
 * fragment; the binding can be cleared only once.
 */
package com.belvivan.circle.company;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.circle.R;

public class EnterFragment_ViewBinding implements Unbinder {
  private EnterFragment target;

  private View edtAreaView;

  private View edtTypeView;

  private View tvCommitView;

  @UiThread
  public EnterFragment_ViewBinding(final EnterFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails immediately if the id is missing from the layout or has the wrong
    // view type, naming the field in the message.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    // The area view serves as both a field and a click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.edt_area, "field 'edtArea' and method 'address'");
    target.edtArea = Utils.castView(view, R.id.edt_area, "field 'edtArea'", TextView.class);
    edtAreaView = view;
    // The debouncing listener swallows rapid repeat clicks, so a double tap does not open two
    // pickers or start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.address();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_type, "field 'edtType' and method 'type'");
    target.edtType = Utils.castView(view, R.id.edt_type, "field 'edtType'", TextView.class);
    edtTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type();
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    // The commit button has no field on the fragment; it is held here only so its listener can be
    // cleared.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'authCompany'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authCompany();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterFragment target = this.target;
    // A second call throws, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtAddress = null;
    target.edtArea = null;
    target.edtType = null;
    target.edtPhone = null;
    target.recyclerView = null;
    target.contentView = null;

    // Detaching listeners stops late clicks from calling into a fragment whose views are now null.
    edtAreaView.setOnClickListener(null);
    edtAreaView = null;
    edtTypeView.setOnClickListener(null);
    edtTypeView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
