/*
 * ButterKnife binding for MineFragment. It looks up ten view fields and attaches sixteen debounced
 * click listeners. Eight of them call onViewClicked with the clicked view, and the other eight
 * each call their own method with no argument. unbind may run only once: it clears the target
 * first and throws on a second call.
 */
package com.belvivan.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.common.ui.widget.CuUserTabView;

/**
 * Binds MineFragment's views and click handlers; each clickable view is kept so that unbind can
 * detach its listener.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * One holder per clicked view, sixteen in all, each set in the constructor and removed in
   * unbind.
   */
  private View ivHeaderView;
  private View msgHintView;
  private View ivShopView;
  private View viewProblemView;
  private View viewServiceView;
  private View viewAboutView;
  private View cacheTabViewView;
  private View barRightImageView;
  private View chooseCarView;
  private View withdrawalView;
  private View withdrawalLayoutView;
  private View followLayoutView;
  private View productLayoutView;
  private View dynamicLayoutView;
  private View companyLayoutView;
  private View pushListView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable lookup before the view is cast into its field.
    View view;
    // tvMobile and tvMoney are only displayed and get no listener.
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The description string names both the field and the method, and appears in the error if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView.
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderView = view;
    // onViewClicked gets the view that was clicked, so the fragment can tell the eight shared
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field keeps its name iv_msg_hint, while its holder here is msgHintView.
    view = Utils.findRequiredView(source, R.id.iv_msg_hint, "field 'iv_msg_hint' and method 'onViewClicked'");
    target.iv_msg_hint = Utils.castView(view, R.id.iv_msg_hint, "field 'iv_msg_hint'", ImageView.class);
    msgHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The shop icon calls goShop and not the shared handler, so it never reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_shop, "field 'ivShop' and method 'goShop'");
    target.ivShop = Utils.castView(view, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    ivShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop();
      }
    });
    // The three tab rows viewProblem, viewService and viewAbout are CuUserTabView fields that
    // share onViewClicked.
    view = Utils.findRequiredView(source, R.id.viewProblem, "field 'viewProblem' and method 'onViewClicked'");
    target.viewProblem = Utils.castView(view, R.id.viewProblem, "field 'viewProblem'", CuUserTabView.class);
    viewProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewService, "field 'viewService' and method 'onViewClicked'");
    target.viewService = Utils.castView(view, R.id.viewService, "field 'viewService'", CuUserTabView.class);
    viewServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewAbout, "field 'viewAbout' and method 'onViewClicked'");
    target.viewAbout = Utils.castView(view, R.id.viewAbout, "field 'viewAbout'", CuUserTabView.class);
    viewAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id viewMemory is bound to the field cacheTabView.
    view = Utils.findRequiredView(source, R.id.viewMemory, "field 'cacheTabView' and method 'onViewClicked'");
    target.cacheTabView = Utils.castView(view, R.id.viewMemory, "field 'cacheTabView'", CuUserTabView.class);
    cacheTabViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bar's right image is one of the eight views that share onViewClicked.
    view = Utils.findRequiredView(source, R.id.bar_right_image, "field 'barRightImage' and method 'onViewClicked'");
    target.barRightImage = Utils.castView(view, R.id.bar_right_image, "field 'barRightImage'", ImageView.class);
    barRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // choose_car has no field in the fragment; it is found only to attach the shared handler.
    view = Utils.findRequiredView(source, R.id.choose_car, "method 'onViewClicked'");
    chooseCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and those after it have no fragment field either; each one calls its own method.
    view = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'withdrawal'");
    withdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawal();
      }
    });
    // withdrawal_layout calls withdrawalLog, separate from tv_withdrawal, which calls withdrawal.
    view = Utils.findRequiredView(source, R.id.withdrawal_layout, "method 'withdrawalLog'");
    withdrawalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawalLog();
      }
    });
    // follow_layout calls follow.
    view = Utils.findRequiredView(source, R.id.follow_layout, "method 'follow'");
    followLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    // product_layout calls product.
    view = Utils.findRequiredView(source, R.id.product_layout, "method 'product'");
    productLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.product();
      }
    });
    // The layout id dynamic_layout calls the method circle.
    view = Utils.findRequiredView(source, R.id.dynamic_layout, "method 'circle'");
    dynamicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.circle();
      }
    });
    // company_layout calls company.
    view = Utils.findRequiredView(source, R.id.company_layout, "method 'company'");
    companyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.company();
      }
    });
    // push_list, the last binding, calls pushList.
    view = Utils.findRequiredView(source, R.id.push_list, "method 'pushList'");
    pushListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pushList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    // Only the ten fields assigned in the constructor are nulled; views without a field need
    // nothing here.
    target.ivHeader = null;
    target.tvMobile = null;
    target.tvMoney = null;
    target.iv_msg_hint = null;
    target.ivShop = null;
    target.viewProblem = null;
    target.viewService = null;
    target.viewAbout = null;
    target.cacheTabView = null;
    target.barRightImage = null;

    // Removing each listener drops the anonymous class's hold on the fragment; every one of the
    // sixteen holders must be non-null here, which the constructor ensures.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    msgHintView.setOnClickListener(null);
    msgHintView = null;
    ivShopView.setOnClickListener(null);
    ivShopView = null;
    viewProblemView.setOnClickListener(null);
    viewProblemView = null;
    viewServiceView.setOnClickListener(null);
    viewServiceView = null;
    viewAboutView.setOnClickListener(null);
    viewAboutView = null;
    cacheTabViewView.setOnClickListener(null);
    cacheTabViewView = null;
    barRightImageView.setOnClickListener(null);
    barRightImageView = null;
    chooseCarView.setOnClickListener(null);
    chooseCarView = null;
    withdrawalView.setOnClickListener(null);
    withdrawalView = null;
    withdrawalLayoutView.setOnClickListener(null);
    withdrawalLayoutView = null;
    followLayoutView.setOnClickListener(null);
    followLayoutView = null;
    productLayoutView.setOnClickListener(null);
    productLayoutView = null;
    dynamicLayoutView.setOnClickListener(null);
    dynamicLayoutView = null;
    companyLayoutView.setOnClickListener(null);
    companyLayoutView = null;
    pushListView.setOnClickListener(null);
    pushListView = null;
  }
}
