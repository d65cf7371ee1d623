/*
 * Fills the virtual-goods fragment's header fields and its reward container from the inflated
 * layout, and nulls them again on unbind. Each lookup throws with the field's name if the id is
 * absent or the view has another type. No click listeners are set here; the fragment attaches them
 * to each row in setData.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExchangeDetailInventedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as the already-cleared marker.
   */
  private ExchangeDetailInventedFragment target;

  @UiThread
  public ExchangeDetailInventedFragment_ViewBinding(ExchangeDetailInventedFragment target,
      View source) {
    this.target = target;

    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvPushTime = Utils.findRequiredViewAsType(source, R.id.tv_push_time, "field 'tvPushTime'", TextView.class);
    // The container that setData fills with reward rows or hides when there are none.
    target.jiangliLayout = Utils.findRequiredViewAsType(source, R.id.jiangli_layout, "field 'jiangliLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeDetailInventedFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard catches any repeat call.
    this.target = null;

    target.ivTop = null;
    target.tvTop = null;
    target.topLayout = null;
    target.goodsImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvOrderNum = null;
    target.tvPayTime = null;
    target.tvPushTime = null;
    target.jiangliLayout = null;
  }
}
