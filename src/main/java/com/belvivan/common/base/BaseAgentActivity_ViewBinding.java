/*
 * Binds six views of a BaseAgentActivity to its fields and clears them again. The one-argument
 * constructor searches the window's decor view. Each lookup throws if the id is missing or the
 * view has another type, and unbind may run only once.
 */
package com.belvivan.common.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivan.common.R;

public class BaseAgentActivity_ViewBinding implements Unbinder {
  private BaseAgentActivity target;

  @UiThread
  public BaseAgentActivity_ViewBinding(BaseAgentActivity target) {
    // The decor view is the window's top view, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseAgentActivity_ViewBinding(BaseAgentActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'tvTitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.leftDel = Utils.findRequiredView(source, R.id.bar_left_view, "field 'leftDel'");
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvRight'", TextView.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_parent_view, "field 'barLayout'", LinearLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAgentActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.container = null;
    target.leftDel = null;
    target.tvRight = null;
    target.barLayout = null;
    target.statusBarView = null;
  }
}
