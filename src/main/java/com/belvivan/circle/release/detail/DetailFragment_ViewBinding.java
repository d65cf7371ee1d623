/*
 * Connects DetailFragment's fields and click handlers to the views of its layout. The constructor
 * looks up each view, fails if one is missing or of the wrong type, and sets the click listeners.
 * unbind undoes all of it, and may run only once.
 */
package com.belvivan.circle.release.detail;

import android.view.View;
import android.widget.CheckedTextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belvivan.circle.R;

public class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  /**
   * Kept so that unbind can remove their listeners; tv_bottom_comment has a listener but no
   * fragment field.
   */
  private View viewLoveView;

  private View tvBottomCommentView;

  @UiThread
  public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_love, "field 'viewLove' and method 'love'");
    target.viewLove = Utils.castView(view, R.id.view_love, "field 'viewLove'", CheckedTextView.class);
    viewLoveView = view;
    // The debouncing listener drops a tap that follows another too closely, so a fast double tap
    // calls love() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.love();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_comment, "method 'showCommentDialog'");
    tvBottomCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCommentDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.viewLove = null;

    viewLoveView.setOnClickListener(null);
    viewLoveView = null;
    tvBottomCommentView.setOnClickListener(null);
    tvBottomCommentView = null;
  }
}
