/*
 * Binds the fragment's view fields to views found in the inflated layout and connects the copy and
 * tv_express views to the fragment's copy and checkExpress methods. The constructor looks up each
 * id and fails with a message naming the field when a view is missing or has the wrong type.
 * unbind reverses this by nulling every field and removing both listeners. An instance binds once
 * and can be unbound once.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExchangeDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null as the marker that bindings are already cleared.
   */
  private ExchangeDetailFragment target;

  /**
   * Kept so unbind can detach the listener from the same view after the fragment's copy field has
   * been nulled.
   */
  private View copyClickView;

  private View expressClickView;

  @UiThread
  public ExchangeDetailFragment_ViewBinding(final ExchangeDetailFragment target, View source) {
    this.target = target;

    // Reused for both clickable views: each is found once, cast into its field, remembered and
    // given its listener.
    View view;
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvPushTime = Utils.findRequiredViewAsType(source, R.id.tv_push_time, "field 'tvPushTime'", TextView.class);
    target.tvExpressNum = Utils.findRequiredViewAsType(source, R.id.tv_express_num, "field 'tvExpressNum'", TextView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both of the things that need it.
    view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'copy'");
    target.copy = Utils.castView(view, R.id.copy, "field 'copy'", TextView.class);
    copyClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive while a previous one is still pending,
    // so a rapid double tap calls copy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    target.expressLayout = Utils.findRequiredViewAsType(source, R.id.express_layout, "field 'expressLayout'", LinearLayout.class);
    // The same find, cast, remember and listen sequence as for copy, here wiring checkExpress.
    view = Utils.findRequiredView(source, R.id.tv_express, "field 'tvExpress' and method 'checkExpress'");
    target.tvExpress = Utils.castView(view, R.id.tv_express, "field 'tvExpress'", TextView.class);
    expressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkExpress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeDetailFragment target = this.target;
    // A second unbind throws instead of running again on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call trips the guard above.
    this.target = null;

    target.ivTop = null;
    target.tvTop = null;
    target.topLayout = null;
    target.name = null;
    target.phone = null;
    target.tvAddress = null;
    target.goodsImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvOrderNum = null;
    target.tvPayTime = null;
    target.tvPushTime = null;
    target.tvExpressNum = null;
    target.copy = null;
    target.expressLayout = null;
    target.tvExpress = null;

    // Removing the listeners means the views no longer hold anonymous objects that reference the
    // fragment.
    copyClickView.setOnClickListener(null);
    copyClickView = null;
    expressClickView.setOnClickListener(null);
    expressClickView = null;
  }
}
