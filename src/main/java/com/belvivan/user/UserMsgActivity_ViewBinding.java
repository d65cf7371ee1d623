/*
 * Connects a UserMsgActivity to the views of its layout and wires its click handlers, then undoes
 * this in unbind. The constructor finds each required view by id under the source view and casts
 * it into the activity's field. For the nickname, real-name and logout views it also keeps the
 * view and attaches a debouncing click listener that calls the matching activity method. unbind
 * clears the target first, so a second call throws; it then nulls the fields and detaches those
 * three listeners.
 */
package com.belvivan.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.common.ui.widget.CuUserTabView;
import com.belvivan.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMsgActivity_ViewBinding implements Unbinder {
  private UserMsgActivity target;

  /**
   * The three views that carry click listeners are kept here so unbind can detach them; views
   * bound only to fields are not kept.
   */
  private View tabNickNameView;

  private View tabRealNameView;

  private View logoutView;

  @UiThread
  public UserMsgActivity_ViewBinding(UserMsgActivity target) {
    // Uses the activity's window decor view as the search root, so the content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMsgActivity_ViewBinding(final UserMsgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tabName, "field 'tabNickName' and method 'alterName'");
    target.tabNickName = Utils.castView(view, R.id.tabName, "field 'tabNickName'", CuUserTabView.class);
    tabNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alterName();
      }
    });
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.right_image2, "field 'circleImageView'", CircleImageView.class);
    target.tabPhone = Utils.findRequiredViewAsType(source, R.id.tabPhone, "field 'tabPhone'", CuUserTabView.class);
    view = Utils.findRequiredView(source, R.id.tabRealName, "field 'tabRealName' and method 'realName'");
    target.tabRealName = Utils.castView(view, R.id.tabRealName, "field 'tabRealName'", CuUserTabView.class);
    tabRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.realName();
      }
    });
    // The logout view has no field on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onLogOut'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOut();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UserMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabNickName = null;
    target.circleImageView = null;
    target.tabPhone = null;
    target.tabRealName = null;

    tabNickNameView.setOnClickListener(null);
    tabNickNameView = null;
    tabRealNameView.setOnClickListener(null);
    tabRealNameView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
