/*
 * Connects ReportFragment's tabLayout and viewPager fields to the views in its layout and sends
 * clicks on screen_btn to screen(). unbind undoes all three links.
 */
package com.belvivan.appcredit.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.belvivan.appcredit.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View view7f090243;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.screen_btn, "method 'screen'");
    view7f090243 = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession before
    // they reach screen().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener stops screen_btn from keeping a reference to the fragment.
    view7f090243.setOnClickListener(null);
    view7f090243 = null;
  }
}
