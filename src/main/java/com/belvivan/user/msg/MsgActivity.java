/*
 * Message centre screen with two tabs in a ViewPager: system messages first, then the user's own
 * messages. The tab labels come from the names array, given to BaseViewPager together with the
 * fragment list.
 */
package com.belvivan.user.msg;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.belvivan.common.base.BaseActivity;
import com.belvivan.user.R;
import com.belvivan.user.R2;
import com.leo.sys.base.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/sysMsgActivity")
public class MsgActivity extends BaseActivity {
    @BindView(R2.id.tablayout)
    TabLayout tabLayout;
    @BindView(R2.id.viewpager)
    ViewPager viewPager;
    @Override
    public int getLayoutId() {
        return R.layout.user_activity_center_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        List<Fragment> data=new ArrayList<>();
        data.add(new SysMessageFragment());
        data.add(new MineMessageFragment());
        // Labels are listed in the same order as the fragments in data, first for system messages
        // and second for the user's messages.
        String[] names={"系统消息","我的消息"};
        viewPager.setAdapter(new BaseViewPager(getSupportFragmentManager(), data, names));
        // Called after setAdapter so the TabLayout builds its tabs from the adapter that is
        // already set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @NonNull
    @Override
    public CharSequence getBarTitle() {
        return "消息中心";
    }

    @Override
    public void initData() {

    }
}
