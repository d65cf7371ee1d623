/*
 * Hosts two tabs over a ViewPager, each a StatusListFragment built with a "type_id" argument of 1
 * or 2 that matches the titles in order. initData fills mFragments and hands them to
 * MyPagerAdapter through the child fragment manager. It then links the SlidingTabLayout to the
 * pager and restyles the tab titles whenever a page is selected.
 */
package com.torbetor.community.state;

import android.os.Bundle;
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
import com.torbetor.community.R;
import com.torbetor.community.R2;
import com.torbetor.community.state.fragment.StatusListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/StatusFragment")
public class StatusFragment extends BaseFragment {

	@BindView(R2.id.tabLayout)
    SlidingTabLayout tabLayout;
	@BindView(R2.id.view_pager)
    ViewPager viewPager;

    /**
     * Tab titles, indexed by page position; they must stay the same length and order as
     * mFragments, because getPageTitle and the selection loop index this array directly.
     */
    private final String[] mTitles = {"已发布", "审核失败"};
    private List<Fragment> mFragments = new ArrayList<>();
    
    @Override
    protected int getLayoutId() {
        return R.layout.community_fragment_status;
    }
    
    @Override
    protected void initWidget(View view) {

    }

    @Override
	protected void initData() {
		// type_id 1 goes to the first tab and 2 to the second; StatusListFragment passes it to its
		// presenter as the list status sent to the server.
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type_id", 1);
		StatusListFragment frament1 = StatusListFragment.getInstance(bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type_id", 2);
		StatusListFragment fragment2 = StatusListFragment.getInstance(bundle2);
		mFragments.add(frament1);
		mFragments.add(fragment2);
		// The child fragment manager ties the pages to this fragment's lifecycle rather than the
		// activity's.
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        //将TabLayout与ViewPager绑定在一起
        tabLayout.setViewPager(viewPager);
        //默认选中第一个tab
		tabLayout.getTitleView(0).setTextSize(18f);

		// On each selection every title is restyled: the selected one gets 18sp with fake bold and
		// the rest get 14sp without it, so moving from tab 0 to tab 1 enlarges and bolds tab 1 and
		// shrinks tab 0.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				for (int i = 0; i < mTitles.length; i++) {
					TextView mTextView = tabLayout.getTitleView(i);
					TextPaint textPaint = mTextView.getPaint();
					if(position == i){
						mTextView.setTextSize(18f);
						textPaint.setFakeBoldText(true);
					}else{
						tabLayout.getTitleView(i).setTextSize(14f);
						textPaint.setFakeBoldText(false);
					}
				}
			}
		});
	}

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
