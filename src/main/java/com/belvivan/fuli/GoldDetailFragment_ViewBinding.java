/*
 * Binds GoldDetailFragment's six view fields from a layout root and clears them again on unbind.
 * The constructor looks up each view by id and casts it to the field's type, so the layout must
 * contain all six views. After unbind the fields are null. A second unbind throws
 * IllegalStateException because target has already been cleared.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

public class GoldDetailFragment_ViewBinding implements Unbinder {
  private GoldDetailFragment target;

  @UiThread
  public GoldDetailFragment_ViewBinding(GoldDetailFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.goldNum = Utils.findRequiredViewAsType(source, R.id.gold_num, "field 'goldNum'", TextView.class);
    target.goldDay = Utils.findRequiredViewAsType(source, R.id.gold_day, "field 'goldDay'", TextView.class);
    target.goldIn = Utils.findRequiredViewAsType(source, R.id.gold_in, "field 'goldIn'", TextView.class);
    target.goldOut = Utils.findRequiredViewAsType(source, R.id.gold_out, "field 'goldOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldDetailFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.goldNum = null;
    target.goldDay = null;
    target.goldIn = null;
    target.goldOut = null;
  }
}
