/*
 * Shows the user's gold summary above a three-tab pager of gold record lists. initData builds one
 * list fragment per title in mTitles, hands them to MyPagerAdapter, links the tab strip to the
 * pager, and then requests the summary numbers. The page listener restyles the tab titles on each
 * switch. getData fills the four header text views when the summary reply arrives. All bound views
 * must exist before initData runs, since it uses them.
 */
package com.belvivan.fuli;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.GoldHerderModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fuli/goldDetailFragment")
public class GoldDetailFragment extends BaseFragment {

    @BindView(R2.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.gold_num)
    TextView goldNum;
    @BindView(R2.id.gold_day)
    TextView goldDay;
    @BindView(R2.id.gold_in)
    TextView goldIn;
    @BindView(R2.id.gold_out)
    TextView goldOut;

    /**
     * Pages in pager order. Index i here must pair with mTitles[i], because the adapter reads both
     * lists with the same position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels, in the same order as the type arguments "", "1" and "0" given below.
     * getPageTitle indexes this array with the adapter position, so it needs at least as many
     * entries as mFragments.
     */
    private final String[] mTitles = {"全部明细", "收入明细", "支出明细"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_gold_detail;
    }

    @Override
    protected void initWidget(View root) {

    }


    @Override
    protected void initData() {
        // Adding the types in this order keeps each list page under its matching title.
        mFragments.add(GoldDetailListFragment.getInstance(""));
        mFragments.add(GoldDetailListFragment.getInstance("1"));
        mFragments.add(GoldDetailListFragment.getInstance("0"));

        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);
        // The listener below only reacts to page changes, so the first title gets its bold style
        // here.
        tabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every title is restyled on each switch: the chosen one becomes size 18 and bold,
                // and the rest become size 14 and plain. For example, moving to position 2 unbolds
                // titles 0 and 1.
                for (int i = 0; i < mTitles.length; i++) {
                    TextView view = tabLayout.getTitleView(i);
                    TextPaint tp = view.getPaint();
                    if (position == i) {
                        view.setTextSize(18);
                        tp.setFakeBoldText(true);
                    } else {
                        tabLayout.getTitleView(i).setTextSize(14);
                        tp.setFakeBoldText(false);
                    }
                }
            }
        });
        // The summary request starts after the pager is set up and runs separately from the list
        // pages' own requests.
        getData();
    }

    private void getData(){
        NetUtils.subScribe(NetUtils.getApi().getGoldDetail(SharePreferenceUtils.getString("token")),
                new SysModelCall<GoldHerderModel>() {
                    @Override
                    protected void onSuccess(GoldHerderModel model) {
                        // The gold total uses the inherited typeface and is passed to setText as
                        // returned. The other three counts are converted with String.valueOf
                        // first.
                        goldNum.setTypeface(typeface);
                        goldNum.setText(model.getData().getGold());
                        goldIn.setText(String.valueOf(model.getData().getIn()));
                        goldDay.setText(String.valueOf(model.getData().getDay()));
                        goldOut.setText(String.valueOf(model.getData().getOut()));
                    }

                    @Override
                    protected void onFail(int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * Serves the prebuilt fragments from mFragments instead of creating new ones in getItem, and
     * takes page titles from mTitles.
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
