/*
 * Binds FoundFragment's fields to views in its layout and routes the right bar button to
 * releaseProduct and bar_left_view to exit. unbind reverses this once: it clears the target, the
 * fields and both click listeners, and throws if called again.
 */
package com.belvivan.circle.product;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvivan.circle.R;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  private View releaseView;

  private View exitView;

  @UiThread
  public FoundFragment_ViewBinding(final FoundFragment target, View source) {
    this.target = target;

    target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
    View view;
    // bar_tv_right is both a field and the release button. The clicked view is passed through to
    // releaseProduct.
    view = Utils.findRequiredView(source, R.id.bar_tv_right, "field 'barTvRight' and method 'releaseProduct'");
    target.barTvRight = Utils.castView(view, R.id.bar_tv_right, "field 'barTvRight'", TextView.class);
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.releaseProduct(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    // bar_left_view has no field. It is kept only so the exit listener can be attached now and
    // detached in unbind.
    view = Utils.findRequiredView(source, R.id.bar_left_view, "method 'exit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    // Rejects a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTvTitle = null;
    target.barTvRight = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.contentView = null;

    // Listeners are removed so the views drop their reference to the fragment.
    releaseView.setOnClickListener(null);
    releaseView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
