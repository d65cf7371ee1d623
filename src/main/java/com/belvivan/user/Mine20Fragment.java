/*
 * Shows the signed-in user's profile and account figures and opens related web pages. getUserData
 * fetches the profile with the token saved at login on every onResume and whenever a
 * NotifyUserEvent arrives, caches the result in userData and fills the views through setUserData.
 * Most click handlers read a URL from that cache and open it in the web activity; while the cache
 * is empty they start a fetch instead of opening anything. Partner status decides which sections
 * are visible and which URL some handlers pick.
 */
package com.belvivan.user;

import com.belvivan.common.net.config.WebPath;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.NotifyUserEvent;
import com.belvivan.common.model.User20Model;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.user.net.NetUtils;
import com.leo.sys.cache.CacheUtil;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.DoubleUtils;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/***
 * 个人中心2.0
 */
@Route(path = "/user/mine20Fragment")
public class Mine20Fragment extends BaseFragment {


    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_partner)
    TextView tvPartner;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_money_1)
    TextView tvMoney1;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_agent)
    LinearLayout agentLayout;
    @BindView(R.id.tv_agent_num)
    TextView tvAgentNum;
    @BindView(R.id.commission_layout)
    LinearLayout commissionLayout;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.tv_tg_money)
    LinearLayout TGLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_mine_2_0;
    }


    @Override
    protected void initWidget(View root) {
        // typeface comes from BaseFragment and is applied to the gold, money and phone views but
        // not to tvMoney1.
        tvGold.setTypeface(typeface);
        tvMoney.setTypeface(typeface);
        tvMobile.setTypeface(typeface);
    }

    @Override
    protected void initData() {
        // Any NotifyUserEvent posted to the bus triggers a full reload, in addition to the reload
        // in onResume.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<NotifyUserEvent>() {
            @Override
            public void onEvent(NotifyUserEvent notifyUserEvent) {
                getUserData();
            }
        });
    }


    private void getUserData() {
        showLoadingDialog();
        // Uses the token stored under "token" at login; both callbacks stop the loading dialog.
        NetUtils.subScribe(NetUtils.getBaseApi().getUserInfo(SharePreferenceUtils.getString("token")), new SysModelCall<User20Model>() {
            @Override
            protected void onSuccess(User20Model user20Model) {
                // Cached before the views are filled so click handlers can use it; a failed fetch
                // leaves the previous value in place.
                userData = user20Model.getData();
                setUserData(user20Model.getData());
                stopLoadingDialog();
            }

            @Override
            protected void onFail(int code, String msg) {
                stopLoadingDialog();
            }
        });
    }

    private User20Model.DataBean userData;

    private void setUserData(User20Model.DataBean dataBean) {
        AppImageLoader.displayImage(getActivity(), ivHeader, dataBean.getHead());
        // Only tvName is null-checked, and a null name shows as empty text; the other views are
        // used without a check.
        if (tvName != null) {
            tvName.setText(dataBean.getName() != null ? dataBean.getName() : "");
        }
        // Partners get the agent, commission and team sections and lose the partner entry;
        // everyone else gets the reverse.
        if (dataBean.isIs_partner()) {
            tvPartner.setVisibility(View.GONE);
            agentLayout.setVisibility(View.VISIBLE);
            commissionLayout.setVisibility(View.VISIBLE);
            TGLayout.setVisibility(View.VISIBLE);
        } else {
            tvPartner.setVisibility(View.VISIBLE);
            agentLayout.setVisibility(View.GONE);
            commissionLayout.setVisibility(View.GONE);
            TGLayout.setVisibility(View.GONE);
        }
        tvAgentNum.setText(String.valueOf(dataBean.getAgent_num()));
        // The fee goes through DoubleUtils.getTwoDouble, while gold and money use plain
        // String.valueOf; tvMoney and tvMoney1 show the same amount.
        tvCommission.setText(DoubleUtils.getTwoDouble(dataBean.getFee()));
        tvGold.setText(String.valueOf(dataBean.getGoldCoin()));
        tvMobile.setText(dataBean.getPhone());
        tvMoney.setText(String.valueOf(dataBean.getMoney()));
        tvMoney1.setText(String.valueOf(dataBean.getMoney()));

    }

    @OnClick(R.id.iv_setting)
    void onViewClicked() {
        ARouter.getInstance().build("/user/userMsgActivity").navigation();
    }

    @OnClick(R.id.tv_partner)
    void partner() {
        // Partners open the extension URL and others the partner URL; with no cached data the tap
        // only starts a fetch, and the user must tap again once it arrives.
        if (userData != null) {
            //not partner
            String url = userData.isIs_partner() ? userData.getExtension() : userData.getPartner_url();
            BaseAgentActivity.startAgentWebActivity(getActivity(), url);
        } else {
            getUserData();
        }
    }

    //意见反馈
    @OnClick(R.id.viewFaceBack)
    void viewFaceBack() {
        if (userData != null) {
            String url = userData.getFeed_back_url();
            BaseAgentActivity.startAgentWebActivity(getActivity(), url);
        } else {
            getUserData();
        }
    }

    //投诉规则
    @OnClick(R.id.tv_report_rule)
    void reportRule() {
        if (userData != null) {
            String url = userData.getReport_about();
            BaseAgentActivity.startAgentWebActivity(getActivity(), url);
        } else {
            getUserData();
        }
    }


    //我的团队
    @OnClick(R.id.tv_tg_money)
    void tg() {
        if (userData != null) {
            // The reverse of partner(): partners get tg_money and others extension, although
            // setUserData hides this view's layout for non-partners.
            String url = userData.isIs_partner() ? userData.getTg_money() : userData.getExtension();
            BaseAgentActivity.startAgentWebActivity(getActivity(), url);
        } else {
            getUserData();
        }
    }

    //我的代理
    @OnClick(R.id.tv_agent)
    void agent() {
        if (userData != null) {
            String url = userData.getPartner_all_url();
            BaseAgentActivity.startAgentWebActivity(getActivity(), url);
        } else {
            getUserData();
        }
    }

    //我的推广
    @OnClick(R.id.tv_extension)
    void extension() {
        if (userData != null) {
            String url = userData.getExtension();
            BaseAgentActivity.startAgentWebActivity(getActivity(), url);
        } else {
            getUserData();
        }
    }


    //我的收入
    @OnClick(R.id.commission_layout)
    void commission() {
        if (userData != null) {
            String url = userData.getCommission();
            BaseAgentActivity.startAgentWebActivity(getActivity(), url);
        } else {
            getUserData();
        }
    }

    //他人动态
    @OnClick(R.id.push_list)
    void pushList() {
        //跳转动态界面
        RouterUtil.startFmc("学院发布","/community/StatusFragment");
    }

    //提现
    @OnClick({R.id.money_layout, R.id.tv_money_layout})
    void withdrawal() {
        // Unlike the other handlers, a tap with no cached data does nothing and starts no fetch.
        if (userData != null) {
            // When tx_status is true the withdrawal page opens; when false, tx_msg is shown in a
            // dialog whose two buttons both just dismiss it.
            if (userData.isTx_status()) {
                BaseAgentActivity.startAgentWebActivity(getActivity(), userData.getTx_url());
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pop_report_item_msg_layout, null);
                // A new dialog is built on each tap and stored in the field, replacing the
                // reference to any earlier one.
                dialog = new Dialog(mContext, R.style.Base_Dialog);
                dialog.setContentView(view);
                TextView tvMsg = view.findViewById(R.id.msg);
                View btnCancel = view.findViewById(R.id.cancel);
                View btnOK = view.findViewById(R.id.btn_ok);
                btnCancel.setOnClickListener(v -> dialog.dismiss());
                btnOK.setOnClickListener(v -> dialog.dismiss());
                tvMsg.setText(userData.getTx_msg());
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    private Dialog dialog;

    //清除缓存
    @OnClick(R.id.viewMemory)
    void memory() {
        // Clears the cache and reports success without checking any result.
        CacheUtil.cleanAll();
        ToastUtil.show("清除成功");
    }

    //金币商城
    @OnClick(R.id.tv_gold_layout)
    void gold() {
        RouterUtil.startFmc("", "/fuli/goldShopFragment");
    }


    //常见问题、关于我们、在线客服
    @OnClick({R.id.viewProblem, R.id.viewAbout, R.id.viewService})
    void click(View view) {
        // These three pages use fixed WebPath URLs rather than userData and pass false as the
        // third argument, as LoginActivity's agreement link does.
        if (view.getId() == R.id.viewProblem) {
            String url = WebPath.PROBLEM;
            BaseAgentActivity.startAgentWebActivity(getActivity(), url,false);
        } else if (view.getId() == R.id.viewAbout) {
            String url = WebPath.ABOUT;
            BaseAgentActivity.startAgentWebActivity(getActivity(), url,false);
        } else if (view.getId() == R.id.viewService) {
            String url = WebPath.SERVICE;
            BaseAgentActivity.startAgentWebActivity(getActivity(), url,false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, so changes made in other screens show on
        // return.
        getUserData();
    }


}
