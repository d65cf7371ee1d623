/*
 * Connects FindFragment to its layout: it finds the required views in source, assigns the
 * fragment's fields, and routes taps to userPhoto, location and findMenu through debouncing click
 * listeners. unbind reverses this by clearing the fields and listeners, and it throws if called a
 * second time.
 */
package com.torbetor.find.find;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.torbetor.find.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Kept so that unbind can remove the click listeners from the same views.
   */
  private View ivUserHeaderView;

  private View tvCityView;

  private View findMenuAddView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a
    // missing view stops binding immediately.
    view = Utils.findRequiredView(source, R.id.iv_user_header, "field 'ivUserHeader' and method 'userPhoto'");
    target.ivUserHeader = Utils.castView(view, R.id.iv_user_header, "field 'ivUserHeader'", CircleImageView.class);
    ivUserHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userPhoto();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'location'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_find_menu_add, "method 'findMenu'");
    findMenuAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findMenu(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the null check above catches a later call.
    this.target = null;

    target.ivUserHeader = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvCity = null;

    ivUserHeaderView.setOnClickListener(null);
    ivUserHeaderView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    findMenuAddView.setOnClickListener(null);
    findMenuAddView = null;
  }
}
