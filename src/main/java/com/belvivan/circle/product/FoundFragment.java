/*
 * Lists products in tabs, one per product type fetched from the server plus a leading 全部 tab. The
 * bar title comes from the injected activity_title argument. initData loads the types and prepends
 * 全部; initTabViewPager then builds one ProductFragment per tab inside a ViewPager wired to the
 * TabLayout. The right bar button opens the product release route, and the left one finishes the
 * host activity.
 */
package com.belvivan.circle.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.ProductTypeModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.base.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/circle/productFragment")
public class FoundFragment extends BaseFragment {

    /**
     * Injected in onAttach from the key activity_title and shown as the bar title in initWidget.
     */
    @Autowired(name = "activity_title", required = true)
    String barTitle;

    @BindView(R.id.bar_tv_title)
    TextView barTvTitle;
    @BindView(R.id.bar_tv_right)
    TextView barTvRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.content_view)
    View contentView;

    /**
     * One ProductFragment per tag, in tag order. The same list is the adapter's page list.
     */
    List<Fragment> fragments = new ArrayList<>();
    BaseViewPager baseViewPager;

    StateView stateView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_found;
    }

    @Override
    protected void initWidget(View root) {
        stateView = StateView.inject(contentView);
        // Retry reruns initData, which shows loading on its own.
        stateView.setOnRetryClickListener(this::initData);

        barTvTitle.setText(barTitle);
        barTvRight.setText("发布产品");
    }

    private void initTabViewPager(List<String> tags) {
        // More than six tabs scroll; six or fewer share the width. Five types plus 全部 make six and
        // stay fixed, while six types make seven and scroll.
        if (tags.size() > 6) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        for (int i = 0; i < tags.size(); i++) {
            String s = tags.get(i);
            // The 全部 tab is given an empty string as its ProductFragment argument, while its tab
            // title keeps the label.
            if (s.equals("全部")) {
                s = "";
            }
            ProductFragment fragment = ProductFragment.newInstance(s);
            fragments.add(fragment);
        }
        baseViewPager = new BaseViewPager(getChildFragmentManager(),
                fragments, tags, null);
        // The offscreen limit equals the page count, so every tab fragment stays alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(baseViewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        stateView.showLoading();
        NetUtils.subScribe(NetUtils.getApi().getProductType(),
                new SysModelCall<ProductTypeModel>(mDisposable) {
                    @Override
                    protected void onSuccess(ProductTypeModel model) {
                        List<String> tags = model.getData().getList();
                        // Prepended into the list the model returned, so after a successful load
                        // index 0 is the 全部 tab.
                        tags.add(0, "全部");

                        stateView.showContent();
                        initTabViewPager(tags);
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        stateView.showRetry();
                        showMessage(msg);
                    }
                });
    }

    @OnClick(R.id.bar_left_view)
    public void exit() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.bar_tv_right)
    public void releaseProduct(View view) {
        // Opens the release route with a fixed title and empty arguments.
        RouterUtil.startFmc("发布产品", "/circle/productReleaseFragment", new Bundle());
    }
}
