/*
 * Shows the user's exchange records as a paged list with pull-to-refresh and load-more. The first
 * load, a pull and a load-more all go through one request method, and the shared page field
 * decides whether a reply replaces the list or is appended to it. The reply callbacks use the
 * adapter and refresh layout built in initWidget. Tapping a record opens one of two detail
 * screens, chosen by the record's type, and passes the record's id.
 */
package com.belvivan.fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.ExchangeRecordModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/fuli/exchangeRecordFragment")
public class ExchangeRecordFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BaseQuickAdapter adapter;

    /**
     * Current page, counted from 1. A refresh resets it to 1, each load-more raises it by one, and
     * a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Page size sent as num. A reply shorter than this is treated as the last page.
     */
    private int num = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_exchange_record_list;
    }

    @Override
    protected void initWidget(View root) {
        // A pull resets paging to page 1, so the reply replaces the list rather than being added
        // to it.
        swipeRefreshLayout.setOnRefreshListener(this::onLoadFirst);

        adapter = new BaseQuickAdapter<ExchangeRecordModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_exchange_record,null) {
            @Override
            protected void convert(BaseViewHolder helper, ExchangeRecordModel.DataBean.ListBean item) {
                // Status 0 picks the first status label and any other value picks the second. The
                // order number, item count and total price are wrapped in fixed text.
                helper.setText(R.id.tv_time,item.getCreate_time())
                        .setText(R.id.tv_state,item.getStatus() == 0 ?"未发货":"已发货")
                        .setText(R.id.tv_title,item.getTitle())
                        .setText(R.id.tv_order_num,"订单号:"+item.getOrder_num())
                        .setText(R.id.tv_goods_num,"共计"+item.getNum()+"件商品")
                        .setText(R.id.tv_goods_money,"合计 "+item.getTotal_price()+"金币");
                AppImageLoader.displayImage(mContext,helper.getView(R.id.goods_img),item.getPic());
            }
        };
        adapter.setOnLoadMoreListener(this::onLoadMoreData);
        // The record is read from the adapter by position. Type 2 opens the exchangeDetailFragment
        // route, and every other type opens exchangeDetailInventedFragment. Both use the same
        // title and pass the record id under "id".
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ExchangeRecordModel.DataBean.ListBean bean = (ExchangeRecordModel.DataBean.ListBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putInt("id",bean.getId());
            if (bean.getType() == 2){
                RouterUtil.startFmc("兑换详情","/fuli/exchangeDetailFragment",bundle);
            }else {
                RouterUtil.startFmc("兑换详情","/fuli/exchangeDetailInventedFragment",bundle);
            }
        });
        // The adapter shows this view while it holds no items, for example after a first page that
        // comes back empty.
        adapter.setEmptyView(getEmptyView());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        onLoadData();
    }

    /**
     * Sends token, page and num, then handles the reply by page. Page 1 stops the refresh spinner
     * and replaces the list, and later pages finish the load-more and append.
     */
    private void onLoadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("page",page);
        map.put("num",num);
        NetUtils.subScribe(NetUtils.getApi().getLogList(map), new SysModelCall<ExchangeRecordModel>() {
            @Override
            protected void onSuccess(ExchangeRecordModel data) {
                if (page == 1){
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.setNewData(data.getData().getList());
                }else{
                    adapter.loadMoreComplete();
                    adapter.addData(data.getData().getList());
                }
                // Fewer than num items ends paging. For example, 7 items on page 3 stops further
                // loads. Exactly 10 items leaves load-more on, and an empty next page then ends
                // it.
                if (data.getData().getList().size() < num){
                    adapter.loadMoreEnd(true);
                }
            }

            // When a request fails, page 1 stops the spinner, and a later page marks load-more
            // failed and rolls the page count back, so a retry asks for the same page.
            @Override
            protected void onFail(int code, String msg) {
                if (page == 1){
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    page -= 1;
                    adapter.loadMoreFail();
                }
                showMessage(msg);
            }
        });
    }

    private void onLoadMoreData() {
        // The page is raised before the request so onLoadData asks for the next page. onFail
        // lowers it again on error.
        page += 1;
        onLoadData();
    }
    private void onLoadFirst() {
        page = 1;
        onLoadData();
    }

    /**
     * Builds the empty view from the shared empty layout with its own image and message, and hides
     * the second tip line.
     */
    private View getEmptyView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_empty_layout, null);
        ((ImageView) view.findViewById(R.id.empty_img)).setImageDrawable(getResources().getDrawable(R.drawable.empty_report_icon));
        ((TextView) view.findViewById(R.id.tips_1)).setText("您还没有兑换记录");
        view.findViewById(R.id.tips_2).setVisibility(View.GONE);
        return view;
    }
}
