/*
 * Connects DetailFragment's fields to views in its layout and routes get_phone clicks to getPhone.
 * The constructor looks up each id in the source view and assigns the result to the target's
 * field. unbind later clears all of them along with the click listener. Each construction pairs
 * with one unbind, and a second unbind throws.
 */
package com.belvivan.circle.product;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belvivan.circle.R;

public class DetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Afterwards null marks the binding as cleared.
   */
  private DetailFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View getPhoneView;

  @UiThread
  public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type throws, with the field named in
    // the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tvMoney1'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvRate1 = Utils.findRequiredViewAsType(source, R.id.tv_rate1, "field 'tvRate1'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime_ = Utils.findRequiredViewAsType(source, R.id.tv_time_, "field 'tvTime_'", TextView.class);
    target.tvMoney_ = Utils.findRequiredViewAsType(source, R.id.tv_money_, "field 'tvMoney_'", TextView.class);
    target.tvRate_ = Utils.findRequiredViewAsType(source, R.id.tv_rate_, "field 'tvRate_'", TextView.class);
    target.flexBox = Utils.findRequiredViewAsType(source, R.id.flexBox, "field 'flexBox'", FlexboxLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvWeixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    // get_phone is looked up once and serves as both the tvGetPhone field and the click source.
    view = Utils.findRequiredView(source, R.id.get_phone, "field 'tvGetPhone' and method 'getPhone'");
    target.tvGetPhone = Utils.castView(view, R.id.get_phone, "field 'tvGetPhone'", TextView.class);
    getPhoneView = view;
    // Debounced, so quick repeated taps reach getPhone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhone();
      }
    });
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // Rejects a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment itself lives on.
    target.tvName = null;
    target.tvDes = null;
    target.tvMoney = null;
    target.tvTime = null;
    target.tvRate = null;
    target.tvMoney1 = null;
    target.tvTime1 = null;
    target.tvRate1 = null;
    target.tvType = null;
    target.tvTime_ = null;
    target.tvMoney_ = null;
    target.tvRate_ = null;
    target.flexBox = null;
    target.tvPhone = null;
    target.tvWeixin = null;
    target.tvGetPhone = null;
    target.contentView = null;

    // Removing the listener drops the view's reference to the fragment.
    getPhoneView.setOnClickListener(null);
    getPhoneView = null;
  }
}
