/*
 * Binds the fragment's views from the inflated root, connects four clickable views to its handler
 * methods, and undoes all of it in unbind. Each required lookup throws when the id is missing from
 * the layout, naming the field or method in the message. The click listeners are
 * DebouncingOnClickListener instances, so rapid repeat taps are filtered before they reach back,
 * share, changeZan or showCommentDialog.
 */
package com.torbetor.community.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbetor.community.R;

public class CommunityDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; null here marks the bindings as released.
   */
  private CommunityDetailFragment target;

  /**
   * Clickable views are kept separately so unbind can detach their listeners, including
   * tv_bottom_comment, which has no field on the fragment.
   */
  private View ivBackView;

  private View ivShareView;

  private View isLoveView;

  private View tvBottomCommentView;

  @UiThread
  public CommunityDetailFragment_ViewBinding(final CommunityDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each view is cast to the declared type, so a view of another class under this id throws.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar'", LinearLayout.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'appName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.is_love, "field 'isLove' and method 'changeZan'");
    target.isLove = Utils.castView(view, R.id.is_love, "field 'isLove'", TextView.class);
    isLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeZan();
      }
    });
    // tv_bottom_comment only gets a click handler; the fragment keeps no field for it.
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
    CommunityDetailFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.appName = null;
    target.ivBack = null;
    target.ivShare = null;
    target.tvCommentNum = null;
    target.isLove = null;

    // The listeners are removed because each anonymous listener captures target, so the views
    // would otherwise keep the fragment reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    isLoveView.setOnClickListener(null);
    isLoveView = null;
    tvBottomCommentView.setOnClickListener(null);
    tvBottomCommentView = null;
  }
}
