/*
 * Finds Login20Activity's ViewPager and SlidingTabLayout by id under a root view and assigns them
 * to the activity's fields. unbind nulls both fields and can run only once.
 */
package com.belvivan.user.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivan.user.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds Login20Activity's pager and its tab strip.
 */
public class Login20Activity_ViewBinding implements Unbinder {
  private Login20Activity target;

  @UiThread
  public Login20Activity_ViewBinding(Login20Activity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login20Activity_ViewBinding(Login20Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    Login20Activity target = this.target;
    // target is nulled below, so a second unbind always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
