/*
 * Shows a paged list of reports with pull-to-refresh, load-more, a long-press delete sheet and a
 * filter sheet of product types. The fields page, num and type are shared state: every fetch sends
 * them with the stored token. Page 1 replaces the list and later pages append to it. Picking a
 * type posts a NotifyReportEvent on RxBus, and this fragment's own subscription resets to page 1
 * and refetches with that type. initData seeds an "所有报告" entry that is placed first in the filter
 * list once products arrive.
 */
package com.belvivan.appcredit.report;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvivan.appcredit.R;
import com.belvivan.appcredit.utils.NetUtils;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.NotifyReportEvent;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ProductModel;
import com.belvivan.common.model.ReportBean;
import com.belvivan.common.model.ReportListItemModel;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ARouter route path under which this fragment can be looked up.
 */
@Route(path = "/app/reportListFragment")
public class PresonReportListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;


    private ReportListAdapter adapter;
    /**
     * One field serves both the delete sheet and the filter sheet; cancel and dismiss act on
     * whichever sheet was created last.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * page is 1-based and num is the page size. type is the filter sent to the server; it starts
     * at 0, the same type as the seeded "所有报告" entry.
     */
    private int page = 1, num = 10, type;
    /**
     * The long-pressed report, kept so deleteItem knows which id to delete.
     */
    private ReportListItemModel itemModel;
    /**
     * Stays null until the product list loads; the filter button does nothing until then.
     */
    private List<ProductModel.DataBean> typeList;
    private ProductModel.DataBean currentType;
    private BaseQuickAdapter productAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_list_preson;
    }

    @Override
    protected void initWidget(View root) {
        // A pull-to-refresh always restarts from page 1, so the reply replaces the list rather
        // than appending.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getReportList();
        });
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置适配器
        adapter = new ReportListAdapter(null);
        adapter.setEmptyView(getEmptyView());
        // page is advanced before the fetch; onFail steps it back if that page fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getReportList();
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            itemModel = (ReportListItemModel) adapter.getItem(position);
            // Only items with code 1, 2 or 3 offer deletion; for other codes the long press is
            // still consumed and no sheet appears.
            if (itemModel.getCode() == 1 || itemModel.getCode() == 2 || itemModel.getCode() == 3) {
                bottomSheetDialog = new BottomSheetDialog(mContext);
                bottomSheetDialog.setContentView(R.layout.item_report_delete);
                bottomSheetDialog.findViewById(R.id.delete).setOnClickListener(this);
                bottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(this);
                bottomSheetDialog.show();
            }

            // Returning true marks the long press as handled, so a normal click is not also
            // delivered.
            return true;
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            ReportListItemModel model = (ReportListItemModel) adapter.getItem(position);
            // An item with an empty url is not clickable in effect; getUrl must not be null here.
            if (!model.getUrl().isEmpty()){
                BaseAgentActivity.startAgentWebActivity(mContext, model.getUrl());
            }

        });

        recyclerView.setAdapter(adapter);

        // Subscribed under the same tag that the filter sheet posts to, so picking a type reloads
        // this list.
        RxBus.getDefault().subscribe(this, "notifyReportEvent", new RxBus.Callback<NotifyReportEvent>() {
            @Override
            public void onEvent(NotifyReportEvent reportEvent) {
                page = 1;
                ProductModel.DataBean bean = reportEvent.getData();
                // The chosen bean's type becomes the filter for this and every later fetch until
                // another type is picked.
                type = bean.getType();
                showLoadingDialog();
                getReportList();
            }
        });

        // Selected types are drawn as white text on the red background, others as dark text on the
        // gray one.
        productAdapter = new BaseQuickAdapter<ProductModel.DataBean, BaseViewHolder>(R.layout.item_report_product, null) {
            @Override
            protected void convert(BaseViewHolder helper, ProductModel.DataBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setTextColor(R.id.name, Color.parseColor(item.isSelect() ? "#ffffff" : "#333333"));
                helper.setBackgroundRes(R.id.name, item.isSelect() ? R.drawable.screen_red_bg : R.drawable.screen_gray_bg);
            }
        };

        productAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProductModel.DataBean bean = (ProductModel.DataBean) adapter.getData().get(position);
            // Selection goes by name: the item whose name matches is selected and becomes
            // currentType, and every other item is cleared. For example, picking the second of
            // three types leaves only that one flagged.
            for (ProductModel.DataBean item : (List<ProductModel.DataBean>) adapter.getData()) {
                if (item.getName().equals(bean.getName())) {
                    item.setSelect(true);
                    currentType = item;
                } else {
                    item.setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
            // The sheet closes before the event is posted, and the list then reloads through the
            // RxBus subscription.
            bottomSheetDialog.dismiss();

            NotifyReportEvent event = new NotifyReportEvent();
            event.setData(currentType);
            RxBus.getDefault().post(event, "notifyReportEvent");

        });

    }

    @Override
    protected void initData() {
        // Seeds the "all reports" entry with type 0, selected by default, before the product list
        // is fetched.
        currentType = new ProductModel.DataBean();
        currentType.setName("所有报告");
        currentType.setSelect(true);
        currentType.setType(0);
        // The product and report requests both start here; neither waits for the other.
        getProductList();
        getReportList();
    }

    private void getReportList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("num", num);
        map.put("type", type);
        // Each request carries the token from preferences along with the page, page size and
        // filter.
        map.put("token", SharePreferenceUtils.getString("token"));

        NetUtils.subScribe(NetUtils.getApi().getReportList(map), new SysModelCall<ReportBean>() {
            @Override
            protected void onSuccess(ReportBean bean) {
                stopLoadingDialog();
                // The null check matters because unbind sets swipeRefreshLayout to null, and a
                // reply can arrive after the view is gone.
                if (page == 1) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    adapter.setNewData(bean.getData().getList());
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(bean.getData().getList());
                }

                // A short page ends paging. For example, with num 10 a page of 7 reports stops
                // further load-more calls.
                if (bean.getData().getList().size() < num) {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            protected void onFail(int code, String message) {
                stopLoadingDialog();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A failed later page is given back, so the next try asks for it again.
                if (page > 1) {
                    // Only later pages are rolled back; a failed first page keeps page at 1.
                    page--;
                    adapter.loadMoreFail();
                }
                showMessage(message);
            }
        });
    }

    private View getEmptyView() {
        return LayoutInflater.from(mContext).inflate(R.layout.empty_report_layout, null);
    }

    @Override
    public void onClick(View v) {
        // Both sheets route their buttons here, so delete and cancel act on the sheet currently
        // held in bottomSheetDialog.
        switch (v.getId()) {
            case R.id.delete:
                deleteItem();
                break;
            case R.id.cancel:
                bottomSheetDialog.dismiss();
                break;
        }
    }

    private void deleteItem() {
        // Deletes the long-pressed report. Code 1 reloads from page 1; the sheet is dismissed and
        // the server message is shown whatever the code. A failed request leaves the sheet open.
        NetUtils.subScribe(NetUtils.getApi().deleteReport(itemModel.getId(), SharePreferenceUtils.getString("token")), new SysModelCall<BaseModel>() {
            @Override
            protected void onSuccess(BaseModel baseModel) {
                if (baseModel.getCode() == 1) {
                    page = 1;
                    getReportList();
                }
                bottomSheetDialog.dismiss();
                showMessage(baseModel.getMsg());
            }

            @Override
            protected void onFail(int code, String message) {

            }
        });
    }

    private void getProductList() {
        NetUtils.subScribe(NetUtils.getApi().getProductList(SharePreferenceUtils.getString("token")), new SysModelCall<ProductModel>() {
            @Override
            protected void onSuccess(ProductModel model) {
                // The seeded or current entry goes first, followed by the server's product types.
                typeList = new ArrayList<>();
                typeList.add(currentType);
                typeList.addAll(model.getData());
            }

            @Override
            protected void onFail(int code, String message) {

            }
        });
    }

    @OnClick(R.id.screen_btn)
    void screen() {
        // Until getProductList succeeds there is no list to show, so the filter button has no
        // effect.
        if (typeList != null) {
            bottomSheetDialog = new BottomSheetDialog(mContext);
            bottomSheetDialog.setContentView(R.layout.fragment_report_screen);
            // A touch outside does not close this sheet; only cancel or picking a type does.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(this);
            RecyclerView mRecyclerView = (RecyclerView) bottomSheetDialog.findViewById(R.id.type_recycler);
            // Types are laid out in a three-column grid.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            mRecyclerView.setAdapter(productAdapter);
            productAdapter.setNewData(typeList);
            bottomSheetDialog.show();
        }
    }

}
