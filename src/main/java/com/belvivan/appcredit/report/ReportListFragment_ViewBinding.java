/*
 * Binds ReportListFragment's refresh layout and list to their views in the given root; unbind()
 * nulls both again.
 */
package com.belvivan.appcredit.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivan.appcredit.R;

/**
 * Connects ReportListFragment's refresh layout and list to their views.
 */
public class ReportListFragment_ViewBinding implements Unbinder {
  private ReportListFragment target;

  /**
   * No click bindings here, so no views are stored beyond the target's two fields.
   */
  @UiThread
  public ReportListFragment_ViewBinding(ReportListFragment target, View source) {
    this.target = target;

    // Fails with the quoted description if swipeRefreshLayout is missing or of another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * A second call throws IllegalStateException, because target is nulled on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReportListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
