/*
 * Butter Knife binding for FindChildProductFragment: when built, it wires the fragment's list and
 * pull-to-refresh fields to views of the inflated layout, and it empties them again in unbind.
 */
package com.torbetor.find.find.product;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetor.find.R;

/**
 * Binds the list and its pull-to-refresh from find_fragment_child_peer, the layout all four find
 * tabs share.
 */
public class FindChildProductFragment_ViewBinding implements Unbinder {
  private FindChildProductFragment target;

  @UiThread
  public FindChildProductFragment_ViewBinding(FindChildProductFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FindChildProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes a second unbind throw rather than run again.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
