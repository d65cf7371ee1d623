/*
 * Runs a bottom navigation bar of five NavigationButton tabs that swap fragments in a container
 * owned by the host. initWidget binds the buttons, draws a top divider with BorderShape over a
 * white LayerDrawable background, and gives each button the class of the fragment it shows. The
 * host must then call setup with a FragmentManager and container id; setup clears leftover
 * fragments and selects the first tab. Each click goes through doSelect, which toggles button
 * state and has doTabChanged hide the old fragment and add or show the new one, while a click on
 * the current tab goes only to the reselect listener.
 */
package com.belvivan.appcredit.nav;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.appcredit.R;
import com.belvivan.appcredit.index.Index20Fragment;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.UserHasMsg;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.widget.NavigationButton;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.List;

public class NavFragment extends BaseFragment implements View.OnClickListener
{
    private NavigationButton navItem1,navItem2, navItem3, navItem4, navItem5;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private Context mContext;
    private NavigationButton mCurrentNavButton;
    private OnNavigationReselectListener mOnNavigationReselectListener;

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_nav;
    }


    @Override
    protected void initWidget(View root)
    {
        navItem1 = (NavigationButton) root.findViewById(R.id.nav_item_1);
        navItem2 = (NavigationButton) root.findViewById(R.id.nav_item_2);
        navItem3 = (NavigationButton) root.findViewById(R.id.nav_item_3);
        navItem4 = (NavigationButton) root.findViewById(R.id.nav_item_4);
        navItem5= (NavigationButton) root.findViewById(R.id.nav_item_5);
        navItem1.setOnClickListener(this);
        navItem2.setOnClickListener(this);
        navItem3.setOnClickListener(this);
        navItem4.setOnClickListener(this);
        navItem5.setOnClickListener(this);

        // border
        ShapeDrawable navBarDrawable = new ShapeDrawable(new BorderShape(new RectF(0, 1f, 0, 0f)));
        navBarDrawable.getPaint().setColor(Color.parseColor("#c8c7cc"));
        root.setBackgroundDrawable(new LayerDrawable(new Drawable[] { new ColorDrawable(Color.WHITE), navBarDrawable }));

            // These instances, resolved through ARouter paths, are used only for their classes;
            // doTabChanged later builds fresh fragments from those class names.
            Fragment mineFragment = (Fragment) ARouter.getInstance().build("/user/mine20Fragment").navigation();
       Fragment communityFragment = (Fragment) ARouter.getInstance().build("/community/CommunityFragment").navigation();
        Fragment findFragment = (Fragment) ARouter.getInstance().build("/find/FindFragment").navigation();
        Fragment fuliFragment = (Fragment) ARouter.getInstance().build("/fuli/fuliHomeFragment").navigation();
        Index20Fragment indexFragment=new Index20Fragment();

        navItem1.init(R.drawable.navigation_tab1,R.string.nav_tab1,indexFragment.getClass());
        navItem2.init(R.drawable.navigation_tab3,R.string.nav_tab2,communityFragment.getClass());
        navItem3.init(R.drawable.navigation_tab5,R.string.nav_tab5,fuliFragment.getClass());
        navItem4.init(R.drawable.navigation_tab4,R.string.nav_tab4, mineFragment.getClass());
        navItem5.init(R.drawable.navigation_tab2,R.string.nav_tab3, findFragment.getClass());

    }

    @Override
    protected void initData() {
        // Asks the server, with the saved token, whether the user has messages and stores the
        // answer under "have_msg"; a failure only shows the message.
        NetUtils.subScribe(NetUtils.getApi().getUserHasMsg(SharePreferenceUtils.getString("token")), new SysModelCall<UserHasMsg>() {
            @Override
            protected void onSuccess(UserHasMsg data) {
                SharePreferenceUtils.save("have_msg",data.getData());
            }

            @Override
            protected void onFail(int errCode, String message) {
                showMessage(message);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v instanceof NavigationButton)
        {
            NavigationButton nav = (NavigationButton) v;
            doSelect(nav);
        }
    }

    /**
     * 进行选中Tab的处理
     * @param newNavButton 需要选中的Tab对应的按钮
     */
    private void doSelect(NavigationButton newNavButton)
    {
        // setup must have run first, because doTabChanged uses mFragmentManager. Clicking the
        // already selected tab changes no state and only notifies the reselect listener.
        NavigationButton oldNavButton = null;
        if (mCurrentNavButton != null)
        {
            oldNavButton = mCurrentNavButton;
            if (oldNavButton == newNavButton)
            {
                onReselect(oldNavButton);
                return;
            }
            oldNavButton.setSelected(false);
        }
        newNavButton.setSelected(true);
        doTabChanged(oldNavButton, newNavButton);
        mCurrentNavButton = newNavButton;
    }

    /**
     * 进行Tab改变后的数据加载，或隐藏显示
     * @param oldNavButton 老的Tab
     * @param newNavButton 新的Tab
     */
    private void doTabChanged(NavigationButton oldNavButton,
                              NavigationButton newNavButton)
    {
        // A tab's fragment is created on its first selection, with no arguments, and added under
        // the button's tag; after that it is only hidden and shown, so its state survives tab
        // switches. commit is asynchronous, so the change applies after this returns.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldNavButton != null  && oldNavButton.getFragment()!=null)
        {
            ft.hide(oldNavButton.getFragment());
        }
        if (newNavButton != null)
        {
            if (newNavButton.getFragment() == null)
            {
                Fragment fragment = Fragment.instantiate(mContext,
                        newNavButton.getClx().getName(), null);
                ft.add(mContainerId, fragment, newNavButton.getTag());
                newNavButton.setFragment(fragment);
            } else
            {
                ft.show(newNavButton.getFragment());
            }
        }
        ft.commit();
    }

    /*
    模拟点击事件改变底部Tab
     */
    public void switchPage(int position)
    {
        // Only positions 0 to 3 map to tabs 1 to 4; any other value leaves the selection
        // unchanged.
        switch (position)
        {
            case 0:
                doSelect(navItem1);
                break;
            case 1:
                doSelect(navItem2);
                break;
            case 2:
                doSelect(navItem3);
                break;
            case 3:
                doSelect(navItem4);
                break;

        }

    }
    /**
     * 初始化底部按钮
     * @param context 用于创建Tab对应的Fragment
     * @param fragmentManager FragmentManager
     * @param containerId Fragment所在的容器Id
     * @param listener 导航事件监听
     */
    public void setup(Context context, FragmentManager fragmentManager,
                      int containerId, OnNavigationReselectListener listener)
    {
        // Call after initWidget, since doSelect(navItem1) needs the bound buttons;
        // clearOldFragment runs first so the first tab's fragment is added to a manager that holds
        // none of the old ones.
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mOnNavigationReselectListener = listener;
        clearOldFragment();
        doSelect(navItem1);
    }

    /**
     * 重新选择导航的监听器
     */
    public static interface OnNavigationReselectListener
    {
        void onReselect(NavigationButton navigationButton);
    }
    /**
     * 重新操作导航的监听
     * @param navigationButton 被重新选中的按钮
     */
    private void onReselect(NavigationButton navigationButton)
    {
        OnNavigationReselectListener listener = mOnNavigationReselectListener;
        if (listener != null)
        {
            listener.onReselect(navigationButton);
        }
    }
    /**
     * 清理掉FragmentManager中旧的Fragment
     */
    private void clearOldFragment()
    {
        // Removes every fragment in the manager except this one, such as ones restored with saved
        // state, and uses commitNow so they are gone before doSelect commits the first tab's add;
        // with nothing to remove, nothing is committed.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        if (ft == null || fragmentList == null || fragmentList.size() == 0)
            return;

        boolean doCommit = false;
        for (Fragment fragment : fragmentList)
        {
            if (fragment != this && fragment != null)
            {
                ft.remove(fragment);
                doCommit = true;
            }
        }
        if (doCommit)
            ft.commitNow();
    }
}
