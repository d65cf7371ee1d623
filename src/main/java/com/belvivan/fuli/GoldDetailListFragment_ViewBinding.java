/*
 * ButterKnife binding: it finds GoldDetailListFragment's SwipeRefreshLayout and RecyclerView in
 * the inflated root, stores them in its fields, and nulls them on unbind.
 */
package com.belvivan.fuli;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds GoldDetailListFragment's refresh and list views; it has no click handlers.
 */
public class GoldDetailListFragment_ViewBinding implements Unbinder {
  private GoldDetailListFragment target;

  @UiThread
  public GoldDetailListFragment_ViewBinding(GoldDetailListFragment target, View source) {
    this.target = target;

    // This layout uses the ids swipe_refresh_layout and recyclerView, not the refresh_layout and
    // recyclerview ids of the other fuli list pages.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldDetailListFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
