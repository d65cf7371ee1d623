/*
 * Binds AllGoodsFragment's views from its inflated layout, wires the three sort buttons to its
 * handlers, and undoes all of it in unbind. The constructor looks up each required id in source,
 * casts it to the field's type and stores it on the target. Each clickable view is also kept here
 * so that unbind can detach its listener. The debouncing listeners ignore repeated taps in quick
 * succession, which matters because each sort handler flips state on every call.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AllGoodsFragment_ViewBinding implements Unbinder {
  private AllGoodsFragment target;

  private View sortNumClickView;

  private View sortPriceClickView;

  private View allClickView;

  @UiThread
  public AllGoodsFragment_ViewBinding(final AllGoodsFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable id, because that view is needed both as the field
    // value and as the listener host.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.sort_num, "field 'sortNum' and method 'sortNum'");
    target.sortNum = Utils.castView(view, R.id.sort_num, "field 'sortNum'", TextView.class);
    sortNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_price, "field 'sortPrice' and method 'sortPrice'");
    target.sortPrice = Utils.castView(view, R.id.sort_price, "field 'sortPrice'", TextView.class);
    sortPriceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.all, "field 'sortAll' and method 'all'");
    target.sortAll = Utils.castView(view, R.id.all, "field 'sortAll'", TextView.class);
    allClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGoodsFragment target = this.target;
    // A second unbind throws, because the first clears target; unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.sortNum = null;
    target.sortPrice = null;
    target.sortAll = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    sortNumClickView.setOnClickListener(null);
    sortNumClickView = null;
    sortPriceClickView.setOnClickListener(null);
    sortPriceClickView = null;
    allClickView.setOnClickListener(null);
    allClickView = null;
  }
}
