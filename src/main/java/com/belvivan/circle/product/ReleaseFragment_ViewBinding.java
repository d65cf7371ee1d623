/*
 * Binds the views of a ReleaseFragment's layout into the fragment's fields and sends clicks on six
 * text views to the fragment's single onViewClicked handler. The constructor must run on the UI
 * thread with the inflated root. It looks up each required view by id and stores it on the target.
 * For the clickable ones, it also keeps its own reference so the listener can be detached later.
 * unbind reverses this: it clears every target field, then removes the listeners, and it may be
 * called only once per binding.
 */
package com.belvivan.circle.product;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.circle.R;
import com.jaygoo.widget.RangeSeekBar;

public class ReleaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that null to reject a second call.
   */
  private ReleaseFragment target;

  /**
   * Held separately from the fragment's fields so unbind can still reach these views after those
   * fields are nulled.
   */
  private View productTypeView;
  private View moneyTypeView;
  private View rateView;
  private View serviceChargeView;
  private View materialView;
  private View releaseView;

  @UiThread
  public ReleaseFragment_ViewBinding(final ReleaseFragment target, View source) {
    this.target = target;

    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtDes = Utils.findRequiredViewAsType(source, R.id.edt_des, "field 'edtDes'", EditText.class);
    View view;
    // The view is looked up once and then cast, because the same instance serves both as the
    // tvProductType field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_product_type, "field 'tvProductType' and method 'onViewClicked'");
    target.tvProductType = Utils.castView(view, R.id.tv_product_type, "field 'tvProductType'", TextView.class);
    productTypeView = view;
    // Debouncing drops rapid repeat taps. Every clickable view forwards to the same onViewClicked
    // with itself as argument, so the fragment must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money_type, "field 'tvMoneyType' and method 'onViewClicked'");
    target.tvMoneyType = Utils.castView(view, R.id.tv_money_type, "field 'tvMoneyType'", TextView.class);
    moneyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_charge, "field 'tvServiceCharge' and method 'onViewClicked'");
    target.tvServiceCharge = Utils.castView(view, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    serviceChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_material, "field 'tvMaterial' and method 'onViewClicked'");
    target.tvMaterial = Utils.castView(view, R.id.tv_material, "field 'tvMaterial'", TextView.class);
    materialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seek bars and the two edit fields below are bound as fields only, with no listeners
    // attached.
    target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", RangeSeekBar.class);
    target.seekbar2 = Utils.findRequiredViewAsType(source, R.id.seekbar2, "field 'seekbar2'", RangeSeekBar.class);
    target.seekbar3 = Utils.findRequiredViewAsType(source, R.id.seekbar3, "field 'seekbar3'", RangeSeekBar.class);
    target.edtWeixin = Utils.findRequiredViewAsType(source, R.id.edt_weixin, "field 'edtWeixin'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onViewClicked'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.tvMoneyTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_title, "field 'tvMoneyTitle'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvDateTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_title, "field 'tvDateTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field. A second unbind finds null and
    // throws IllegalStateException instead of touching stale views.
    ReleaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtDes = null;
    target.tvProductType = null;
    target.tvMoneyType = null;
    target.tvRate = null;
    target.tvServiceCharge = null;
    target.tvMaterial = null;
    target.seekbar1 = null;
    target.seekbar2 = null;
    target.seekbar3 = null;
    target.edtWeixin = null;
    target.edtPhone = null;
    target.tvRelease = null;
    target.contentView = null;
    target.tvMoneyTitle = null;
    target.tvTimeTitle = null;
    target.tvDateTitle = null;

    // Detaching listeners through the saved references works even though the fragment's matching
    // fields were already cleared above.
    productTypeView.setOnClickListener(null);
    productTypeView = null;
    moneyTypeView.setOnClickListener(null);
    moneyTypeView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    serviceChargeView.setOnClickListener(null);
    serviceChargeView = null;
    materialView.setOnClickListener(null);
    materialView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
  }
}
