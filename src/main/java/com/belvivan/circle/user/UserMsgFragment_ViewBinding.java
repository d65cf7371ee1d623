/*
 * Binds UserMsgFragment's views by id from the inflated layout and attaches click handlers, then
 * undoes both in unbind. The constructor writes each looked-up view straight into the fragment's
 * fields. Three views also get a DebouncingOnClickListener that calls the fragment's onClick,
 * follow or funs: the avatar, the following block and the fans block. Those three views are also
 * kept in this object's own fields, so unbind can detach their listeners after the fragment's
 * fields are nulled. target is the shared state: it is set once in the constructor and cleared by
 * the first unbind.
 */
package com.belvivan.circle.user;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belvivan.circle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMsgFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses null to detect a second call.
   */
  private UserMsgFragment target;

  private View iv1View;

  private View viewFocusView;

  private View viewFunView;

  @UiThread
  public UserMsgFragment_ViewBinding(final UserMsgFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted text names the field in that error.
    target.backdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ImageView.class);
    View view;
    // Views that also take clicks use a two-step lookup: find the view, then cast it. This way the
    // same untyped reference can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onClick'");
    target.iv1 = Utils.castView(view, R.id.iv1, "field 'iv1'", CircleImageView.class);
    iv1View = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together, so a double
    // tap on the avatar runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", CheckedTextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_focus, "field 'viewFocus' and method 'follow'");
    target.viewFocus = Utils.castView(view, R.id.view_focus, "field 'viewFocus'", LinearLayout.class);
    viewFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    target.tvFunNum = Utils.findRequiredViewAsType(source, R.id.tv_fun_num, "field 'tvFunNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_fun, "field 'viewFun' and method 'funs'");
    target.viewFun = Utils.castView(view, R.id.view_fun, "field 'viewFun'", LinearLayout.class);
    viewFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.funs();
      }
    });
    target.tvReleaseNum = Utils.findRequiredViewAsType(source, R.id.tv_release_num, "field 'tvReleaseNum'", TextView.class);
    target.viewRelease = Utils.findRequiredViewAsType(source, R.id.view_release, "field 'viewRelease'", LinearLayout.class);
    target.collapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMsgFragment target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backdrop = null;
    target.iv1 = null;
    target.tvName = null;
    target.tvFollow = null;
    target.tvFollowNum = null;
    target.viewFocus = null;
    target.tvFunNum = null;
    target.viewFun = null;
    target.tvReleaseNum = null;
    target.viewRelease = null;
    target.collapsing = null;
    target.appbar = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.tvShop = null;

    // Listeners are removed through the saved views, not through target's fields, because those
    // fields were already set to null above.
    iv1View.setOnClickListener(null);
    iv1View = null;
    viewFocusView.setOnClickListener(null);
    viewFocusView = null;
    viewFunView.setOnClickListener(null);
    viewFunView = null;
  }
}
