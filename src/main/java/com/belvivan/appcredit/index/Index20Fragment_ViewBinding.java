/*
 * Binds Index20Fragment's fields to views in the given root and routes right_btn taps to
 * openLog(); unbind() clears those fields and the listener.
 */
package com.belvivan.appcredit.index;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.appcredit.R;

/**
 * Connects Index20Fragment's refresh layout, list and title to their views and sends right_btn
 * clicks to openLog().
 */
public class Index20Fragment_ViewBinding implements Unbinder {
  private Index20Fragment target;

  private View viewRightBtn;

  /**
   * Each lookup fails with the quoted description if the id is missing from source or has another
   * view type.
   */
  @UiThread
  public Index20Fragment_ViewBinding(final Index20Fragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
    // Only the click is bound for right_btn; the view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'openLog'");
    viewRightBtn = view;
    // Debounced, so rapid repeat taps do not run openLog several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLog();
      }
    });
  }

  /**
   * A second call throws, since target is nulled on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    Index20Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.barTvTitle = null;

    // Removing the listener drops the view's reference to the fragment held by the click callback.
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
  }
}
