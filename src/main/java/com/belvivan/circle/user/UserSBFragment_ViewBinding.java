/*
 * Looks up the content_view FrameLayout for UserSBFragment, throwing if it is missing or of
 * another type, and nulls that field on unbind; a second unbind throws.
 */
package com.belvivan.circle.user;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivan.circle.R;

public class UserSBFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is caught.
   */
  private UserSBFragment target;

  @UiThread
  public UserSBFragment_ViewBinding(UserSBFragment target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
  }
}
