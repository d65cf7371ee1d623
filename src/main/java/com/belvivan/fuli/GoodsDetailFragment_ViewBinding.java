/*
 * ButterKnife binding: it assigns GoodsDetailFragment's banner and three TextViews from the
 * inflated root and attaches a debounced listener to tv_exchange that calls exchange. unbind nulls
 * the fields, removes that listener and throws if called twice.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.androidx.XBanner;

/**
 * Binds GoodsDetailFragment's views and routes the exchange click; unbind reverses them.
 */
public class GoodsDetailFragment_ViewBinding implements Unbinder {
  private GoodsDetailFragment target;

  /**
   * Kept only so that unbind can remove the listener it added.
   */
  private View exchangeClickView;

  @UiThread
  public GoodsDetailFragment_ViewBinding(final GoodsDetailFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'banner'", XBanner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    // tv_exchange has no field in the fragment; it is looked up only to receive the click.
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'exchange'");
    exchangeClickView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap calls exchange once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvStock = null;

    // Removing the listener releases the anonymous class's reference to the fragment.
    exchangeClickView.setOnClickListener(null);
    exchangeClickView = null;
  }
}
