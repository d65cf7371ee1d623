/*
 * ButterKnife binding: it finds FuliHomeFragment's title TextView, RecyclerView and
 * SwipeRefreshLayout in the inflated root, stores them in its fields, and nulls them again on
 * unbind.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds FuliHomeFragment's title, list and refresh views; it has no click handlers.
 */
public class FuliHomeFragment_ViewBinding implements Unbinder {
  private FuliHomeFragment target;

  @UiThread
  public FuliHomeFragment_ViewBinding(FuliHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all three.
    target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuliHomeFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind fail here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTvTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
