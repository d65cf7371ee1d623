/*
 * Lets the user pick a report type in a bottom sheet and sends that choice over RxBus to one of
 * two ReportListFragment pages in a ViewPager. initData builds the default "所有报告" entry (type 0),
 * starts the product request and creates the two pages, the first with isPatter false and the
 * second with isPatter true. The product request fills typeList, and screen() will not open the
 * sheet until that list exists. Every sheet uses the same adapter, and each entry keeps its own
 * select flag, so the last choice is still highlighted when the sheet opens again. currentPage
 * follows the pager and decides which event channel a choice is posted on.
 */
package com.belvivan.appcredit.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvivan.appcredit.R;
import com.belvivan.appcredit.utils.NetUtils;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.NotifyPatterReportEvent;
import com.belvivan.common.event.NotifyReportEvent;
import com.belvivan.common.model.ProductModel;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报告
 * <p>
 * Hosts two report lists, "我查询的" and "授权给我的", in a ViewPager, plus a filter sheet whose choice
 * is sent to whichever list is showing.
 */
@Route(path = "/app/reportFragment")
public class ReportFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private final String[] mTitles = {
            "我查询的", "授权给我的"
    };

    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Title of the visible page. It starts equal to mTitles[0] to match the pager's first page,
     * and it is compared as a string with mTitles[0] to choose the event channel.
     */
    private String currentPage = "我查询的";
    /**
     * The chosen filter entry. initData sets it to the default entry, which is the same object
     * placed first in typeList, and item clicks replace it with the clicked entry.
     */
    private ProductModel.DataBean currentType;
    /**
     * Holds the sheet that screen() built most recently; the item click and cancel handlers
     * dismiss this one.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Created once in initWidget and reused by every sheet that screen() builds; it is given
     * typeList each time the sheet opens.
     */
    private BaseQuickAdapter adapter;
    /**
     * Stays null until the product request succeeds, so the filter button does nothing before that
     * or after a failed request.
     */
    private List<ProductModel.DataBean> typeList;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void initWidget(View root) {
        adapter = new BaseQuickAdapter<ProductModel.DataBean, BaseViewHolder>(R.layout.item_report_product, null) {
            @Override
            protected void convert(BaseViewHolder helper, ProductModel.DataBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setTextColor(R.id.name, Color.parseColor(item.isSelect() ? "#ffffff" : "#333333"));
                helper.setBackgroundRes(R.id.name, item.isSelect() ? R.drawable.screen_red_bg : R.drawable.screen_gray_bg);
            }
        };

        adapter.setOnItemClickListener((adapter, view, position) -> {
            ProductModel.DataBean bean = (ProductModel.DataBean) adapter.getData().get(position);
            // Entries are matched by name, not by position. Every entry with the clicked name is
            // marked selected, and if several share that name, currentType ends up as the last of
            // them.
            for (Object o : adapter.getData()) {
                ProductModel.DataBean data = (ProductModel.DataBean) o;
                if (data.getName().equals(bean.getName())) {
                    data.setSelect(true);
                    currentType = data;
                } else {
                    data.setSelect(false);
                }
            }
            // Redraws every row so the old highlight clears and the new one shows.
            adapter.notifyDataSetChanged();
            bottomSheetDialog.dismiss();
            // The event goes only to the list on the visible page, and only for this visit.
            if (currentPage.equals(mTitles[0])) {
                NotifyReportEvent event = new NotifyReportEvent();
                event.setData(currentType);
                RxBus.getDefault().post(event, "notifyReportEvent");
            } else {
                NotifyPatterReportEvent event = new NotifyPatterReportEvent();
                event.setData(currentType);
                RxBus.getDefault().post(event, "notifyPatterReportEvent");
            }
        });
    }

    @Override
    protected void initData() {

        // Default filter entry. Type 0 is also the starting type in ReportListFragment, so picking
        // this entry sends the same type the lists begin with.
        currentType = new ProductModel.DataBean();
        currentType.setName("所有报告");
        currentType.setSelect(true);
        currentType.setType(0);

        // Starts before the pages are built; its reply arrives later through the callback and only
        // fills typeList.
        getProductList();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isPatter", false);
        // Page 0 gets isPatter false and page 1 gets true, in the same order as mTitles, which the
        // channel choice in the item click relies on.
        mFragments.add(ReportListFragment.getInstance(bundle));

        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("isPatter", true);
        mFragments.add(ReportListFragment.getInstance(bundle1));

        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // The tab layout takes its tabs and titles from the pager, so the pager adapter is set
        // first.
        tabLayout.setViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the pager so that a filter choice reaches the
                // list on screen.
                currentPage = mTitles[position];
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getProductList() {
        NetUtils.subScribe(NetUtils.getApi().getProductList(SharePreferenceUtils.getString("token")), new SysModelCall<ProductModel>() {
            @Override
            protected void onSuccess(ProductModel data) {
                // A new list on each success: the default entry comes first, then the products in
                // the order the server returns them.
                typeList = new ArrayList<>();
                typeList.add(currentType);
                typeList.addAll(data.getData());
            }

            @Override
            protected void onFail(int errCode, String errMsg) {

            }
        });
    }


    /**
     * Serves the pages in mFragments under the title at the same index in mTitles. getCount
     * follows mFragments, so the two arrays must have the same length.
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

    @OnClick(R.id.screen_btn)
    void screen() {
        // Without a product list, no sheet is built.
        if (typeList != null) {
            // A new sheet is built on each click, and the bottomSheetDialog field then points to
            // it; the item click handler dismisses it through that field.
            bottomSheetDialog = new BottomSheetDialog(mContext);
            bottomSheetDialog.setContentView(R.layout.fragment_report_screen);
            // Touching outside does not close the sheet; the cancel button or picking an entry
            // does.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(this);

            RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.type_recycler);
            // Three entries per row.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(adapter);
            adapter.setNewData(typeList);
            bottomSheetDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel: {
                // Guards against a sheet that is already closed.
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
                break;
            }

            default: {
            }
        }
    }
}
