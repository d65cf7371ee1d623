/*
 * Binds the views of a Mine20Fragment layout to that fragment's fields and wires their click
 * handlers, then undoes both in unbind. The constructor looks up each view by id in the source
 * view tree and casts it where the target field needs a specific type. For each clickable view it
 * stores the view in a private field and installs a debouncing listener that calls a method on the
 * target. unbind may run only once: it nulls the target's view fields, removes every listener and
 * drops the stored view references.
 */
package com.belvivan.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One instance exists per binding; the Unbinder interface lets the owner release everything
 * through a single unbind call.
 */
public class Mine20Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings are already cleared, and
   * unbind checks for that.
   */
  private Mine20Fragment target;

  /**
   * Each of these fields keeps a clickable view only so that unbind can detach its listener.
   * Without them the anonymous listeners, which capture the target, would stay attached to the
   * views.
   */
  private View agentView;
  private View commissionView;
  private View partnerView;
  private View tgView;
  private View settingView;
  private View faceBackView;
  private View reportRuleView;
  private View extensionView;
  private View pushListView;
  private View moneyLayoutView;
  private View tvMoneyLayoutView;
  private View memoryView;
  private View goldLayoutView;
  private View problemView;
  private View aboutView;
  private View serviceView;

  /**
   * Must run on the UI thread. Each findRequiredView call throws if the id is absent from source,
   * and its description string goes into the error message. castView throws if the view is not the
   * requested class, so a layout change to any of these ids or types fails here, not later.
   */
  @UiThread
  public Mine20Fragment_ViewBinding(final Mine20Fragment target, View source) {
    this.target = target;

    // A reused scratch variable that holds the view currently being bound.
    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvAgentNum = Utils.findRequiredViewAsType(source, R.id.tv_agent_num, "field 'tvAgentNum'", TextView.class);
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
    target.tvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money_1, "field 'tvMoney1'", TextView.class);
    // agentLayout is bound as a LinearLayout under the id tv_agent, so the layout must declare
    // that id on a LinearLayout, not on a TextView.
    view = Utils.findRequiredView(source, R.id.tv_agent, "field 'agentLayout' and method 'agent'");
    target.agentLayout = Utils.castView(view, R.id.tv_agent, "field 'agentLayout'", LinearLayout.class);
    agentView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // debounced click has been re-enabled on the main thread. A rapid double tap therefore calls
    // agent() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agent();
      }
    });
    view = Utils.findRequiredView(source, R.id.commission_layout, "field 'commissionLayout' and method 'commission'");
    target.commissionLayout = Utils.castView(view, R.id.commission_layout, "field 'commissionLayout'", LinearLayout.class);
    commissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commission();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_partner, "field 'tvPartner' and method 'partner'");
    target.tvPartner = Utils.castView(view, R.id.tv_partner, "field 'tvPartner'", TextView.class);
    partnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.partner();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tg_money, "field 'TGLayout' and method 'tg'");
    target.TGLayout = Utils.castView(view, R.id.tv_tg_money, "field 'TGLayout'", LinearLayout.class);
    tgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tg();
      }
    });
    // From here on, views are bound only for their clicks and get no target field.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewFaceBack, "method 'viewFaceBack'");
    faceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewFaceBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_rule, "method 'reportRule'");
    reportRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_extension, "method 'extension'");
    extensionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extension();
      }
    });
    view = Utils.findRequiredView(source, R.id.push_list, "method 'pushList'");
    pushListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pushList();
      }
    });
    // money_layout and tv_money_layout both call withdrawal(), so either area triggers the same
    // action. Each still needs its own stored view so that both listeners get removed.
    view = Utils.findRequiredView(source, R.id.money_layout, "method 'withdrawal'");
    moneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawal();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money_layout, "method 'withdrawal'");
    tvMoneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawal();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewMemory, "method 'memory'");
    memoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memory();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gold_layout, "method 'gold'");
    goldLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gold();
      }
    });
    // viewProblem, viewAbout and viewService share click(View) and pass the clicked view, so the
    // target must tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.viewProblem, "method 'click'");
    problemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewAbout, "method 'click'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewService, "method 'click'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    Mine20Fragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated call fails at the check above.
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view hierarchy goes away.
    target.ivHeader = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvGold = null;
    target.tvMoney = null;
    target.tvAgentNum = null;
    target.tvCommission = null;
    target.tvMoney1 = null;
    target.agentLayout = null;
    target.commissionLayout = null;
    target.tvPartner = null;
    target.TGLayout = null;

    // The listener is removed before the reference is dropped. Each listener captures the target,
    // so detaching it stops the view from keeping the fragment reachable.
    agentView.setOnClickListener(null);
    agentView = null;
    commissionView.setOnClickListener(null);
    commissionView = null;
    partnerView.setOnClickListener(null);
    partnerView = null;
    tgView.setOnClickListener(null);
    tgView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    faceBackView.setOnClickListener(null);
    faceBackView = null;
    reportRuleView.setOnClickListener(null);
    reportRuleView = null;
    extensionView.setOnClickListener(null);
    extensionView = null;
    pushListView.setOnClickListener(null);
    pushListView = null;
    moneyLayoutView.setOnClickListener(null);
    moneyLayoutView = null;
    tvMoneyLayoutView.setOnClickListener(null);
    tvMoneyLayoutView = null;
    memoryView.setOnClickListener(null);
    memoryView = null;
    goldLayoutView.setOnClickListener(null);
    goldLayoutView = null;
    problemView.setOnClickListener(null);
    problemView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
