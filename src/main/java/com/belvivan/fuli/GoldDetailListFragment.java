/*
 * Shows one paged list of gold records, filtered by the type argument, with pull-to-refresh and
 * load-more. getInstance stores type in the arguments, and initBundle reads it back. initWidget
 * builds the adapter and hooks refresh to onLoadFirst and load-more to onLoadMore. Both paths set
 * page and call onLoadData, whose reply either replaces the list (page 1) or appends to it. The
 * shared page field is what tells the reply handler which case applies.
 */
package com.belvivan.fuli;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.GoldListModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GoldDetailListFragment extends BaseFragment {

    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter adapter;
    // "" = all records, "1" = income, "0" = expenses
    private String type = "";
    /**
     * One-based page index sent with each request. A value of 1 means replace the rows; anything
     * higher means append.
     */
    private int page=1;
    /**
     * Page size sent to the server, and also the threshold for detecting the last page.
     */
    private int num=10;

    /**
     * type travels in the arguments, so it is kept when the system recreates the fragment.
     */
    public static GoldDetailListFragment getInstance(String type) {
        GoldDetailListFragment fragment = new GoldDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // A missing key falls back to "", the same value the all-records list uses.
        type = bundle.getString("type", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_gold_detail_list;
    }

    @Override
    protected void initWidget(View root) {
        swipeRefreshLayout.setOnRefreshListener(() -> onLoadFirst());

        // The adapter starts with no data, so the empty view shows until setNewData fills it.
        adapter = new BaseQuickAdapter<GoldListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_gold_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, GoldListModel.DataBean.ListBean item) {
                helper.setText(R.id.title, item.getLog()).setText(R.id.tv_time, item.getCreate_time());

                TextView goldNum = helper.getView(R.id.gold_num);
                TextView goldUnit = helper.getView(R.id.gold_unit);
                goldNum.setTypeface(typeface);
                // Rows of type 0 get a minus sign and one color on both the number and its unit.
                // Any other type gets a plus sign and the other color.
                if (item.getType() == 0) {
                    goldNum.setText("-" + item.getGold());
                    goldNum.setTextColor(Color.parseColor("#FE6348"));
                    goldUnit.setTextColor(Color.parseColor("#FE6348"));
                } else {
                    goldNum.setText("+" + item.getGold());
                    goldNum.setTextColor(Color.parseColor("#333333"));
                    goldUnit.setTextColor(Color.parseColor("#333333"));
                }
            }
        };
        adapter.setEmptyView(getEmptyView());
        adapter.setOnLoadMoreListener(() -> onLoadMore());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initData() {
        onLoadData();
    }

    private void onLoadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SharePreferenceUtils.getString("token"));
        params.put("type", type);
        params.put("page", page);
        params.put("num", num);

        NetUtils.subScribe(NetUtils.getApi().getGoldDetailList(params), new SysModelCall<GoldListModel>() {
            @Override
            protected void onSuccess(GoldListModel model) {
                // page still holds the value set before the request. A refresh reply therefore
                // replaces the rows, while a load-more reply appends to them.
                if (page == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.setNewData(model.getData().getList());
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(model.getData().getList());
                }
                // A short page means there is nothing more to load. With num 10, a reply of 7 rows
                // ends paging. Exactly 10 rows keeps load-more on, and the next page, possibly
                // empty, ends it. The true argument hides the end footer.
                if (model.getData().getList().size() < num) {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                // A failed refresh keeps the rows already shown; only the spinner stops.
                if (page == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    page--;
                    adapter.loadMoreFail();
                }
                showMessage(errorMsg);
            }
        });
    }

    private void onLoadFirst(){
        page = 1;
        onLoadData();
    }

    private void onLoadMore(){
        // page is raised before the request and lowered again if it fails, so the next load-more
        // asks for the same page.
        page++;
        onLoadData();
    }

    private View getEmptyView() {
        // Inflated without a parent, then handed to the adapter as its empty view. The second tip
        // line is hidden.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_empty_layout, null);
        ImageView imgEmpty = view.findViewById(R.id.empty_img);
        imgEmpty.setImageDrawable(getResources().getDrawable(R.drawable.empty_report_icon));
        TextView emptyText = view.findViewById(R.id.tips_1);
        emptyText.setText("您还没有金币记录");
        TextView emptyText2 = view.findViewById(R.id.tips_2);
        emptyText2.setVisibility(View.GONE);
        return view;
    }

}
