/*
 * Binds QRCodeFragment's pager container and title, and routes six buttons to their methods:
 * left_rl to back, shenru to rule, we to we, circle to circle, qq to qq and save to save. unbind()
 * clears the two fields and every listener.
 */
package com.belvivan.appcredit.qrcode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.appcredit.R;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * Connects QRCodeFragment's pager container and title to their views and sends the back, rule,
 * share and save clicks to their methods.
 */
public class QRCodeFragment_ViewBinding implements Unbinder {
  private QRCodeFragment target;

  /**
   * One field per clicked view, kept only so unbind can detach its listener.
   */
  private View viewLeftRl;
  private View viewShenru;
  private View viewWe;
  private View viewCircle;
  private View viewQq;
  private View viewSave;

  /**
   * Lookups throw with the quoted description when the id is absent from source or the view has
   * the wrong type.
   */
  @UiThread
  public QRCodeFragment_ViewBinding(final QRCodeFragment target, View source) {
    this.target = target;

    View view;
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pagerContainer'", PagerContainer.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The same local is reused for each clicked view; its value is stored in the matching field
    // before the next lookup.
    view = Utils.findRequiredView(source, R.id.left_rl, "method 'back'");
    viewLeftRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The shenru view opens the rule method.
    view = Utils.findRequiredView(source, R.id.shenru, "method 'rule'");
    viewShenru = view;
    // Each listener is debounced, so a quick double tap triggers its method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rule();
      }
    });
    view = Utils.findRequiredView(source, R.id.we, "method 'we'");
    viewWe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.we();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle, "method 'circle'");
    viewCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.circle();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'qq'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Throws if bindings were already cleared; otherwise it nulls target first.
   */
  @Override
  @CallSuper
  public void unbind() {
    QRCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerContainer = null;
    target.tvTitle = null;

    // Every stored view has its listener removed, so no click callback keeps the fragment
    // reachable.
    viewLeftRl.setOnClickListener(null);
    viewLeftRl = null;
    viewShenru.setOnClickListener(null);
    viewShenru = null;
    viewWe.setOnClickListener(null);
    viewWe = null;
    viewCircle.setOnClickListener(null);
    viewCircle = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
