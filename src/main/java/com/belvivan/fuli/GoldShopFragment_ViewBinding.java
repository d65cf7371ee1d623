/*
 * Binds GoldShopFragment's views and its three click handlers to a layout root, and undoes both on
 * unbind. The iv_back, title_more and exchange_record_btn views each get a debouncing listener
 * that forwards to back, moreGoods or exchangeRecord. Those views are kept in the view7f0b010b,
 * view7f0b01fb and view7f0b00cd fields so unbind can remove the listeners later. Every lookup is a
 * required one, so the layout must contain all ten views.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.androidx.XBanner;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoldShopFragment_ViewBinding implements Unbinder {
  private GoldShopFragment target;

  private View view7f0b010b;

  private View view7f0b01fb;

  private View view7f0b00cd;

  @UiThread
  public GoldShopFragment_ViewBinding(final GoldShopFragment target, View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click target, so it is found once and then cast, rather than
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0b010b = view;
    // DebouncingOnClickListener drops a quick second tap, so a double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", CircleImageView.class);
    target.tvUserGold = Utils.findRequiredViewAsType(source, R.id.tv_user_gold, "field 'tvUserGold'", TextView.class);
    target.banner_view = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'banner_view'", XBanner.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // title_more has no field; only its listener is bound, and the view is kept so unbind can
    // clear it.
    view = Utils.findRequiredView(source, R.id.title_more, "method 'moreGoods'");
    view7f0b01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_record_btn, "method 'exchangeRecord'");
    view7f0b00cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchangeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldShopFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivUserHeader = null;
    target.tvUserGold = null;
    target.banner_view = null;
    target.title = null;
    target.contentLayout = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;

    // The listeners are removed as well, so these views stop holding the fragment through their
    // listeners.
    view7f0b010b.setOnClickListener(null);
    view7f0b010b = null;
    view7f0b01fb.setOnClickListener(null);
    view7f0b01fb = null;
    view7f0b00cd.setOnClickListener(null);
    view7f0b00cd = null;
  }
}
