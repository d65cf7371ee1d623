/*
 * Shows the user's profile screen and routes its taps. initData starts an asynchronous server
 * check whose result fills hasInModel, the shop balance and the shop icon. It then reads the
 * unread-message flag from preferences and the nickname and avatar from a routed user service, and
 * subscribes to RxBus topics that update the name and avatar later. Click handlers open web pages
 * or routed screens. The shop and withdrawal handlers do nothing until the server check has
 * succeeded.
 */
package com.belvivan.user;

import com.belvivan.common.net.config.WebPath;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.UserReadMsgEvent;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.widget.CuUserTabView;
import com.belvivan.user.net.NetUtils;
import com.leo.sys.cache.CacheUtil;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;

import java.text.DecimalFormat;

/**
 * Registered under this route path, so other code can obtain it by path.
 */
@Route(path = "/user/mineFragment")
public class MineFragment extends BaseFragment {
    @BindView(R2.id.iv_header)
    ImageView ivHeader;
    @BindView(R2.id.tv_mobile)
    TextView tvMobile;
    @BindView(R2.id.tv_money)
    TextView tvMoney;
    @BindView(R2.id.iv_msg_hint)
    ImageView iv_msg_hint;
    @BindView(R2.id.iv_shop)
    ImageView ivShop;

    @BindView(R2.id.viewProblem)
    CuUserTabView viewProblem;
    @BindView(R2.id.viewService)
    CuUserTabView viewService;
    @BindView(R2.id.viewAbout)
    CuUserTabView viewAbout;
    /**
     * The field named cacheTabView is bound to viewMemory. Its right-hand text shows the cache
     * size.
     */
    @BindView(R2.id.viewMemory)
    CuUserTabView cacheTabView;

    @BindView(R2.id.bar_right_image)
    ImageView barRightImage;

    /**
     * Null until checkHasIn succeeds. goShop, withdrawal and withdrawalLog silently do nothing
     * while it is null, which includes the case where the request failed.
     */
    private HasInModel hasInModel;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_mine;

    }

    @Override
    protected void initWidget(View root) {
        // The cache size is read once when the widget is set up and is not refreshed afterwards.
        String cacheSize = CacheUtil.getCacheSize();
        cacheTabView.setRightText(cacheSize);
        // typeface is inherited from the base class, since it is not declared here.
        tvMoney.setTypeface(typeface);

    }

    /**
     * Assigned in initData. follow() dereferences it without a check, so it relies on initData
     * having run first.
     */
    private MineUserService mineUserService;
    @Override
    protected void initData() {
        // The request is started first. Its result arrives asynchronously, so the lines below
        // never see hasInModel set.
        checkHasIn();

        boolean isHaveMsg = SharePreferenceUtils.getBoolean("have_msg");// 判断是否有未读消息
        iv_msg_hint.setVisibility(isHaveMsg?View.VISIBLE:View.GONE);

         // The service is looked up by route path. Its user info is used without a null check.
         mineUserService = (MineUserService) ARouter.getInstance()
                .build("/user/userServiceImpl").navigation();
        final UserInfoBean userInfo = mineUserService.getUserInfo();
        tvMobile.setText(userInfo.getNickname());
        AppImageLoader.displayHeaderImage(getActivity(), ivHeader, userInfo.getHeader());

        // Both subscriptions are registered against the host activity under topic strings.
        // "nickName" events replace the shown name, and "upHeader" events carry a new avatar path
        // to load.
        RxBus.getDefault().subscribe(getActivity(), "nickName", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                tvMobile.setText(o);
            }
        });
        RxBus.getDefault().subscribe(getActivity(), "upHeader", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                AppImageLoader.displayHeaderImage(getActivity(), ivHeader, o);
            }
        });
    }


    @OnClick({R2.id.iv_header, R2.id.viewProblem, R2.id.viewService, R2.id.viewAbout, R2.id.choose_car
            , R2.id.bar_right_image, R2.id.viewMemory,R2.id.iv_msg_hint})
    void onViewClicked(View view) {
        if (view.getId() == R.id.iv_header) {// 用户头像
            ARouter.getInstance().build("/user/userMsgActivity").navigation();
        } else if (view.getId() == R.id.bar_right_image) {// 消息
            // This branch hides the hint and persists false so that the next initData keeps it
            // hidden. It also posts an event so that other subscribers can clear their unread
            // state.
            iv_msg_hint.setVisibility(View.GONE);
            SharePreferenceUtils.save("have_msg",false);
            RxBus.getDefault().post(new UserReadMsgEvent(false));
            ARouter.getInstance()
                    .build("/user/sysMsgActivity")
                    .navigation();
        } else if (view.getId() == R.id.viewProblem) {
            BaseAgentActivity.startAgentWebActivity(getActivity(),WebPath.PROBLEM,false);
        } else if (view.getId() == R.id.viewService) {
            BaseAgentActivity.startAgentWebActivity(getActivity(),WebPath.SERVICE,false);

        } else if (view.getId() == R.id.viewAbout) {
            BaseAgentActivity.startAgentWebActivity(getActivity(),WebPath.ABOUT,false);
        } else if (view.getId() == R.id.viewMemory) {
            // After clearing all cache, the label is set to "0M" directly instead of re-reading
            // the size.
            CacheUtil.cleanAll();
            ToastUtil.show("清除成功");
            cacheTabView.setRightText("0M");
        }else if (view.getId() == R.id.choose_car){
            getWechatApi();
        }

    }




    /**
     * 跳转微信
     */
    private void getWechatApi() {
        // Starts the launcher activity of a fixed external package through an explicit component.
        // NEW_TASK places it in its own task. If that package is not installed, startActivity
        // throws ActivityNotFoundException, and a message is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * The branch follows the server status. Status 1 opens shop_url, -1 opens url, and any other
     * value, for example 0, shows the server's msg.
     */
    @OnClick({R2.id.iv_shop})
    void goShop() {
        if (null != hasInModel) {
            if (hasInModel.getData().getStatus() == 1) {
                BaseAgentActivity.startAgentWebActivity(mContext, hasInModel.getData().getShop_url());
            } else if (hasInModel.getData().getStatus() == -1) {
                BaseAgentActivity.startAgentWebActivity(mContext, hasInModel.getData().getUrl());
            }  else {
                showMessage(hasInModel.getMsg());
            }
        }
    }

    @OnClick(R2.id.tv_withdrawal)
    void withdrawal() {
        if (null != hasInModel) {
            if (!TextUtils.isEmpty(hasInModel.getData().getShop_tx())) {
                // The token is appended with "&", so shop_tx must already carry a query string.
                // For example, "tx?a=1" with token T becomes "tx?a=1&token=T".
                BaseAgentActivity.startAgentWebActivity(getActivity(), hasInModel.getData().getShop_tx() + "&token=" + SharePreferenceUtils.getString("token"));

            } else {
                // A null or empty shop_tx counts as not settled and shows a toast instead.
                ToastUtil.show(getActivity(), "未入驻");
            }
        }
    }

    @OnClick({R2.id.withdrawal_layout})
    void withdrawalLog() {
        if (null != hasInModel) {
            if (!TextUtils.isEmpty(hasInModel.getData().getShop_tx_log())) {
                BaseAgentActivity.startAgentWebActivity(getActivity(), hasInModel.getData().getShop_tx_log() + "&token=" + SharePreferenceUtils.getString("token"));

            } else {
                ToastUtil.show(getActivity(), "未入驻");
            }
        }
    }

    @OnClick({R2.id.follow_layout})
    void follow(){
        Bundle bundle = new Bundle();
        // The id is read from the service at click time, not cached.
        bundle.putInt("userId", mineUserService.getUserInfo().getId());
        RouterUtil.startFmc("关注列表", "/user/follow", bundle);
    }
    @OnClick({R2.id.product_layout})
    void product(){
        Bundle bundle = new Bundle();
        // product, circle and company open the same route and differ only by the type value: 1, 2
        // or 3.
        bundle.putInt("type", 1);
        RouterUtil.startFmc("我的产品", "/circle/sb", bundle);
    }

    @OnClick({R2.id.dynamic_layout})
    void circle(){
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        RouterUtil.startFmc("业务圈", "/circle/sb", bundle);
    }

    @OnClick({R2.id.company_layout})
    void company(){
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        RouterUtil.startFmc("入驻公司", "/circle/sb", bundle);
    }
    @OnClick({R2.id.push_list})
    void pushList(){
        RouterUtil.startFmc("学院发布", "/community/StatusFragment");
    }




    /**
     * The token comes from preferences. The inherited mDisposable is passed to the callback, so
     * the request is tracked with the fragment's other subscriptions.
     */
    private void checkHasIn() {
        String token = SharePreferenceUtils.getString("token");
        NetUtils.subScribe(NetUtils.getApi().checkUserHasIn(token), new SysModelCall<HasInModel>(mDisposable) {
            @Override
            protected void onSuccess(HasInModel model) {
                hasInModel = model;
                // The pattern "0.00" always gives two decimals, so 12.5 shows as "12.50" and 0 as
                // "0.00".
                tvMoney.setText(new DecimalFormat("0.00").format(model.getData().getShop_money()));

                // Status -1 or 0 selects one shop icon, and 1 or 3 the other. Any other status,
                // such as 2, leaves the icon unchanged.
                if (hasInModel.getData().getStatus() == -1 || hasInModel.getData().getStatus() == 0) {
                    ivShop.setImageResource(R.drawable.user_ic_shop_1);
                } else if (hasInModel.getData().getStatus() == 1 || hasInModel.getData().getStatus() == 3) {
                    ivShop.setImageResource(R.drawable.user_ic_shop);
                }
            }

            // Failures are ignored, so hasInModel keeps its previous value, which is null on the
            // first load.
            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }

}
