/*
 * Community screen with one pager tab per content type fetched from the server, a search entry,
 * and a tvPush button whose visibility and target URL come from a second request. initData starts
 * both requests; the type response fills the parallel title and fragment lists, and only then are
 * the pager adapter and tab strip attached. Views and clicks are wired by
 * CommunityFragment_ViewBinding.
 */
package com.torbetor.community;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.CommunityListTypeModel;
import com.belvivan.common.model.PushCommunityModel;
import com.belvivan.common.net.SysModelCall;
import com.torbetor.community.list.CommunityListFragment;
import com.torbetor.community.net.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/CommunityFragment")
public class CommunityFragment extends BaseFragment {

    @BindView(R2.id.tv_search)
    TextView tvSearch;
    @BindView(R2.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.tv_push)
    TextView tvPush;

    /**
     * Filled in the same order as mTitles, so index i in one matches index i in the other.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();


    /**
     * Holds the last successful getFbUrl response so push() can read its URL; null until that
     * response arrives.
     */
    private PushCommunityModel pushCommunityModel;

    @Override
    protected int getLayoutId() {
        return R.layout.community_fragment_community;
    }

    @Override
    protected void initWidget(View root) {

    }

    @Override
    protected void initData() {
        loadType();

        // Runs alongside the type request started by loadType; the two results update separate
        // views, so the order they arrive in does not matter.
        NetUtils.subScribe(NetUtils.getApi().getFbUrl(SharePreferenceUtils.getString("token")), new SysModelCall<PushCommunityModel>() {
            @Override
            protected void onSuccess(PushCommunityModel model) {
                pushCommunityModel = model;
                // The button shows only when the response's isFt flag is true; otherwise GONE also
                // removes it from the layout.
                if (model.getData().isFt()) {
                    tvPush.setVisibility(View.VISIBLE);
                } else {
                    tvPush.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFail(int code, String message) {
                showMessage(message);
            }
        });
    }

    @OnClick(R2.id.tv_search)
    public void search(View view) {
        RouterUtil.startFmc("", "/community/SearchFragment");
    }

    @OnClick(R2.id.tv_push)
    void push() {
        // The URL comes from the response stored by initData's second request.
        BaseAgentActivity.startAgentWebActivity(getActivity(), pushCommunityModel.getData().getUrl());
    }

    private void loadType() {
        // The dialog is shown before the request and closed in both onSuccess and onFail.
        showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().getAppTypeList(SharePreferenceUtils.getString("token")), new SysModelCall<CommunityListTypeModel>() {
            @Override
            protected void onSuccess(CommunityListTypeModel model) {
                // Each type adds its name to mTitles and a list fragment, given its id under
                // "type_id", to mFragments at the same index. Example: types A (id 5) and B (id 7)
                // give titles [A, B] and pages for type_id 5 and 7.
                for (CommunityListTypeModel.DataBean dataBean : model.getData()) {
                    mTitles.add(dataBean.getName());
                    Bundle bundle = new Bundle();
                    bundle.putInt("type_id", dataBean.getId());
                    mFragments.add(CommunityListFragment.getInstance(bundle));
                }

                stopLoadingDialog();

                // The adapter is set only after both lists are filled, since it reads their sizes
                // and entries; the child fragment manager is used because the pages live inside
                // this fragment.
                viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                tabLayout.setViewPager(viewPager);
                // The first tab starts at the selected size of 18; with no types returned there is
                // no title view at index 0, and nothing to size.
                if (mTitles.size() > 0) tabLayout.getTitleView(0).setTextSize(18);
                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int p) {
                        super.onPageSelected(p);
                        // Every title is resized on each page change: with three tabs and page 1
                        // selected, title 1 becomes 18 and bold while titles 0 and 2 go back to 14
                        // and normal weight.
                        for (int i = 0; i < mTitles.size(); i++) {
                            TextView textView = tabLayout.getTitleView(i);
                            TextPaint tp = textView.getPaint();
                            if (p == i) {
                                textView.setTextSize(18);//选中时放大字号
                                tp.setFakeBoldText(true); //设置为粗体
                            } else {
                                tabLayout.getTitleView(i).setTextSize(14);
                                tp.setFakeBoldText(false);
                            }
                        }
                    }
                });
            }

            @Override
            protected void onFail(int code, String message) {
                stopLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * The page count comes from mFragments, and titles are read at the same positions from
     * mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
