/*
 * Hosts one of three lists for the signed-in user inside content_view, chosen by the routed type
 * argument. onAttach injects type, and initWidget then picks the child fragment and commits it
 * with a replace.
 */
package com.belvivan.circle.user;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseFragment;

@Route(path = "/circle/sb")
public class UserSBFragment extends BaseFragment {
    @Autowired
    int type;
    @BindView(R2.id.content_view)
    FrameLayout contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must come before initWidget, which branches on type.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unknow_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget(View root) {
        // All three branches pass the signed-in user's id from MineUserService, never an argument
        // of this fragment.
        MineUserService mineUserService = ARouter.getInstance().navigation(MineUserService.class);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Type 1 shows products and 2 shows UserTzFragment. Any other value shows the company
        // list, including 0 when the argument is absent.
        if (type == 1) {
            UserProductFragment productFragment = UserProductFragment.newInstance(mineUserService.getUserInfo().getId() + "");
            // replace swaps out any child already in content_view, so only one list is shown.
            transaction.replace(R.id.content_view, productFragment);
        } else if (type == 2) {
            UserTzFragment userTzFragment = UserTzFragment.newInstance(mineUserService.getUserInfo().getId() + "");
            transaction.replace(R.id.content_view, userTzFragment);
        } else {
            UserCompanyFragment userCompanyFragment = UserCompanyFragment.newInstance(mineUserService.getUserInfo().getId() + "");
            transaction.replace(R.id.content_view, userCompanyFragment);
        }
        transaction.commit();
    }
}
