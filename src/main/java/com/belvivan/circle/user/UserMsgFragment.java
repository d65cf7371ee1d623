/*
 * Shows another user's profile: header counts, avatar, shop link, a follow toggle and four tabs of
 * that user's content. onAttach has ARouter fill uId from the arguments, and initData then fetches
 * the profile for uId. initUser runs from that request's success callback: it fills the header,
 * wires the follow and shop clicks, and builds the tab pager. isGz holds the follow state, which
 * the click handler changes and setFollow draws. Clicks on the fans and following blocks open list
 * screens for the same uId.
 */
package com.belvivan.circle.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.UserOtherInfoModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.base.BaseViewPager;
import com.leo.sys.photo.AppImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/circle/userDetailActivity")
public class UserMsgFragment extends BaseFragment {
    /**
     * Id of the profile owner, set by ARouter injection from the "uId" argument; every request and
     * child fragment in this class uses it.
     */
    @Autowired
    int uId;
    @BindView(R2.id.tv_shop)
    TextView tvShop;
    @BindView(R2.id.iv1)
    CircleImageView iv1;
    @BindView(R2.id.view_fun)
    LinearLayout viewFun;
    @BindView(R2.id.collapsing)
    CollapsingToolbarLayout collapsing;
    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.backdrop)
    ImageView backdrop;
    @BindView(R2.id.view_release)
    LinearLayout viewRelease;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_follow)
    CheckedTextView tvFollow;
    @BindView(R2.id.view_focus)
    LinearLayout viewFocus;
    @BindView(R2.id.tv_release_num)
    TextView tvReleaseNum;
    @BindView(R2.id.tv_fun_num)
    TextView tvFunNum;
    @BindView(R2.id.tv_follow_num)
    TextView tvFollowNum;
    private BaseViewPager baseViewPager;
    private String[] tabString;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Whether the viewer follows uId. It is set from the profile response and flipped after each
     * successful follow request.
     */
    boolean isGz = false;
    @OnClick(R2.id.view_fun)
    public void funs() {
        // Hands uId to the routed screen under the key "userId".
        Bundle bundle=new Bundle();
        bundle.putInt("userId",uId);
        RouterUtil.startFmc("粉丝列表","/user/funs",bundle);
    }
    @OnClick(R2.id.view_focus)
    public void follow() {
        Bundle bundle=new Bundle();
        bundle.putInt("userId",uId);
        RouterUtil.startFmc("关注列表","/user/follow",bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Running in onAttach places injection ahead of view creation, so uId is set by the time
        // initData reads it; Bundle.getInt yields 0 when "uId" is absent.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_user_msg;
    }

    @Override
    protected void initWidget(View root) {
        // Four slots, one per tab title, which initUser writes at indexes 0 to 3.
        tabString = new String[4];
    }

    @Override
    protected void initData() {
        // Sends uId as a string with "0" as the second argument. The header and tabs are built
        // only when this succeeds; on failure they stay unfilled.
        NetUtils.subScribe(NetUtils.getApi().getUserOtherInfo(uId + "","0"), new SysModelCall<UserOtherInfoModel>(mDisposable) {
            @Override
            protected void onSuccess(UserOtherInfoModel userOtherInfoModel) {
                initUser(userOtherInfoModel);
            }

            @Override
            protected void onFail(int code, String message) {

            }
        });
        MineUserService mineUserService = ARouter.getInstance().navigation(MineUserService.class);
        // Hides the follow button when the profile is the signed-in user's own; for example, an id
        // of 42 on both sides gives GONE.
        tvFollow.setVisibility(mineUserService.getUserInfo().getId() == uId ? View.GONE : View.VISIBLE);
    }

    private void initUser(UserOtherInfoModel userModel) {
        UserOtherInfoModel.DataBean.InfoBean data=userModel.getData().getInfo();
        tvName.setText(data.getNickname());
        tvFollowNum.setText(data.getGz() + "");
        tvFunNum.setText(data.getFs() + "");
        tvReleaseNum.setText(data.getFbCount() + "");
        AppImageLoader.displayRoundImageView(getActivity(), iv1, data.getHead());
        // Seeds the follow state before setFollow draws it.
        isGz = data.isIsGz();
        setFollow();
        tvShop.setVisibility(data.isHas_shop() ? View.VISIBLE:View.GONE);
        // The lambda captures data, so each click opens the shop URL from the profile that was
        // loaded.
        tvShop.setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext,data.getShop_url()));
        tvFollow.setOnClickListener(v -> {
            showLoadingDialog();
            // Sends "2" when already following and "1" otherwise; on success isGz flips, so a true
            // state sends "2" and ends false with the button showing the unfollowed label.
            NetUtils.subScribe(NetUtils.getApi().followUser(uId + "", isGz ? "2" : "1"), new SysModelCall<BaseModel>() {
                @Override
                protected void onSuccess(BaseModel baseModel) {
                    stopLoadingDialog();
                    isGz = !isGz;
                    setFollow();
                }

                @Override
                protected void onFail(int code, String message) {
                    stopLoadingDialog();
                }
            });
        });
        UserTzFragment userTzFragment = UserTzFragment.newInstance(uId + "");
        UserProductFragment userProductFragment = UserProductFragment.newInstance(uId + "");
        UserBBSFragment userBBSFragment = UserBBSFragment.newInstance(uId + "");
        UserCompanyFragment userCompanyFragment = UserCompanyFragment.newInstance(uId + "");
        // Fragments and titles are filled in matching index order. The BBS fragment is created
        // before the company one but added last, so company is the third tab and BBS the fourth.
        fragments.add(userTzFragment);
        fragments.add(userProductFragment);
        fragments.add(userCompanyFragment);
        fragments.add(userBBSFragment);
        tabString[0] = "业务圈";
        tabString[1] = "产品";
        tabString[2] = "公司";
        tabString[3] = "帖子";
        baseViewPager = new BaseViewPager(getChildFragmentManager(), fragments, tabString);
        // With a limit equal to the page count (4), ViewPager keeps every tab alive instead of
        // recreating it when it is swiped away.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(baseViewPager);
        tabLayout.setupWithViewPager(viewpager);
    }

    /**
     * Sets the checked state and label from isGz alone, so callers change isGz first and then call
     * this.
     */
    public void setFollow() {
        tvFollow.setChecked(isGz);
        if (isGz) {
            tvFollow.setText("已关注");
        } else {
            tvFollow.setText("关注");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R2.id.iv1)
    public void onClick() {
    }

}
