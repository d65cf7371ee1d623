/*
 * Connects the release fragment's fields to views in an inflated layout and sends clicks on the
 * address, pin and release views to onViewClicked; unbind undoes this. The constructor finds each
 * required view by id and fails with the given description if the view is missing or of another
 * type. It keeps the three clickable views so unbind can clear their listeners. unbind works once
 * per binding: it clears target first, so a second call throws.
 */
package com.belvivan.circle.release;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.circle.R;
import com.belvivan.common.ui.widget.CuUserTabView;

public class ReleaseFragment_ViewBinding implements Unbinder {
  private ReleaseFragment target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View view7f0b01cc;

  private View view7f0b01eb;

  private View view7f0b01fd;

  @UiThread
  public ReleaseFragment_ViewBinding(final ReleaseFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EditText.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", CuUserTabView.class);
    view7f0b01cc = view;
    // Each click listener forwards the clicked view, so onViewClicked tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_is_top, "field 'tvIsTop' and method 'onViewClicked'");
    target.tvIsTop = Utils.castView(view, R.id.tv_is_top, "field 'tvIsTop'", CuUserTabView.class);
    view7f0b01eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onViewClicked'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    view7f0b01fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseFragment target = this.target;
    // A second unbind stops here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.recyclerView = null;
    target.tvAddress = null;
    target.tvIsTop = null;
    target.tvRelease = null;
    target.recyclerView1 = null;

    view7f0b01cc.setOnClickListener(null);
    view7f0b01cc = null;
    view7f0b01eb.setOnClickListener(null);
    view7f0b01eb = null;
    view7f0b01fd.setOnClickListener(null);
    view7f0b01fd = null;
  }
}
