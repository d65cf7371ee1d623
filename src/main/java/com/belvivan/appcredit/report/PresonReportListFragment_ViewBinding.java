/*
 * Binds the report list fragment's view fields and its filter button click. The constructor looks
 * up each view by id into the fragment's fields and wires screen_btn to screen(). unbind reverses
 * this and can run only once.
 */
package com.belvivan.appcredit.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.appcredit.R;

public class PresonReportListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PresonReportListFragment target;

  /**
   * Holds the screen_btn view so unbind can detach its click listener.
   */
  private View view7f090243;

  @UiThread
  public PresonReportListFragment_ViewBinding(final PresonReportListFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, and the quoted field name appears in that
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.screen_btn, "method 'screen'");
    view7f090243 = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so screen() is not called twice for
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.screen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresonReportListFragment target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared so it no longer holds views after unbinding.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    view7f090243.setOnClickListener(null);
    view7f090243 = null;
  }
}
