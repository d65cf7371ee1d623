/*
 * Shows a two-tab login screen: a ViewPager holding a captcha login fragment and a password login
 * fragment, with titles drawn by a SlidingTabLayout. initData fills the fragment list, then
 * attaches the adapter and the tabs; mTitles and mFragments must keep the same order and length.
 */
package com.belvivan.user.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.belvivan.common.base.BaseActivity;
import com.belvivan.user.R;
import com.belvivan.user.R2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/login")
public class Login20Activity extends BaseActivity {
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.tabLayout)
    SlidingTabLayout tabLayout;
    private final String[] mTitles = {
            "快捷登录/注册", "密码登录"
    };
    /**
     * Page i pairs with mTitles[i]; adding a fragment without a title would make getPageTitle
     * throw ArrayIndexOutOfBoundsException.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_login_20;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        mFragments.add(new CaptchaLoginFragment());
        mFragments.add(new PasswordLoginFragment());
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Comes after setAdapter because the tab layout builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows the list, so the count is 0 until initData adds both fragments.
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
