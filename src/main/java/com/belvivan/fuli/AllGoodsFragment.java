/*
 * Shows a paged two-column grid of goods, with pull-to-refresh, load-more and three sort buttons.
 * Every load goes through onLoadData, which sends the current type, sort, page and num fields
 * along with the stored token. Before calling it, onLoadFirst resets page to 1 and onLoadMore
 * increments it. The response handler branches on page: page 1 replaces the list and stops the
 * refresh spinner, and later pages append. Tapping an item opens the detail route with that item's
 * id.
 */
package com.belvivan.fuli;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.AllGoodsModel;
import com.belvivan.common.model.GoodsModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.ScreenUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/fuli/allGoodsFragment")
public class AllGoodsFragment extends BaseFragment {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private BaseQuickAdapter adapter;
    @BindView(R2.id.sort_num)
    TextView sortNum;
    @BindView(R2.id.sort_price)
    TextView sortPrice;
    @BindView(R2.id.all)
    TextView sortAll;

    /**
     * 1-based page of the latest request; the response callbacks read it to choose between
     * replacing and appending.
     */
    private int page = 1;
    /**
     * Page size. A response with fewer than num items is treated as the last page.
     */
    private int num = 10;
    /**
     * type and sort are sent as they stand: all() sets 0 and 0, sortNum() sets type 1 and
     * sortPrice() sets type 2, each with sort alternating 1 and 0 per tap.
     */
    private int sort;
    private int type;
    /**
     * sortPrice() reads and flips isPrice, and sortNum() reads and flips isNum. Each flag holds
     * the arrow direction of that button.
     */
    private boolean isPrice;
    private boolean isNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_all_goods;
    }

    @Override
    protected void initWidget(View root) {
        sortAll.setTextColor(Color.parseColor("#5377FD"));
        swipeRefreshLayout.setOnRefreshListener(this::onLoadFirst);
        adapter = new BaseQuickAdapter<GoodsModel, BaseViewHolder>(R.layout.item_all_goods, null) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsModel item) {
                helper.setText(R.id.tv_title,item.getTitle())
                        .setText(R.id.tv_price,item.getPrice());

                ImageView imageView = helper.getView(R.id.image);
                // Square image side is half the screen width after 48dp of margins. For example,
                // 1080px at density 3 gives (1080 - 144) / 2 = 468px.
                int width = ScreenUtils.getScreenWidth(mContext);
                width = (width - dp2px(mContext,48))/2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
                imageView.setLayoutParams(layoutParams);
                AppImageLoader.displayImage(mContext,imageView,item.getPic());
            }
        };
        adapter.setOnLoadMoreListener(this::onLoadMore);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds only GoodsModel items, so the cast holds; the id goes to the
                // detail route under "id".
                GoodsModel data = (GoodsModel) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id",data.getId());
                RouterUtil.startFmc("","/fuli/goodsDetailFragment",bundle);
            }
        });
        // Two columns, matching the half-width images computed in convert.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        onLoadData();
    }

    private void onLoadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("type",type);
        map.put("sort",sort);
        map.put("page",page);
        map.put("num",num);
        NetUtils.subScribe(NetUtils.getApi().getAllList(map), new SysModelCall<AllGoodsModel>() {
            @Override
            protected void onSuccess(AllGoodsModel data) {
                // Page 1 covers the first load as well as every refresh or sort change, so the old
                // list is replaced instead of appended.
                if(page == 1){
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.setNewData(data.getData().getList());
                }else {
                    adapter.loadMoreComplete();
                    adapter.addData(data.getData().getList());
                }
                // A short page stops paging. With num 10, a 7-item response calls
                // loadMoreEnd(true), and this check runs on page 1 too, so a short first page
                // never triggers onLoadMore.
                if(data.getData().getList().size() < num){
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                // A failed page 1 stops the spinner; a failed later page marks the footer failed
                // and gives the page back, so a retry asks for the same page.
                if(page == 1){
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    page --;
                    adapter.loadMoreFail();
                }
                showMessage(msg);
            }
        });
    }

    //第一次请求数据
    private void onLoadFirst() {
        page = 1;
        onLoadData();
    }

    private void onLoadMore() {
        page ++;
        onLoadData();
    }

    @OnClick({R2.id.sort_price})
    void sortPrice() {
        // The request uses the flag's value before the flip. The first tap sends sort 1 and shows
        // the down arrow, the second sends 0 and shows the up arrow, and so on.
        sort = !isPrice ? 1 : 0;
        type = 2;
        sortNum.setTextColor(Color.parseColor("#666666"));
        sortAll.setTextColor(Color.parseColor("#666666"));
        sortPrice.setTextColor(Color.parseColor("#5377FD"));
        sortNum.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.sort_default_icon),null);
        sortPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,isPrice? getResources().getDrawable(R.drawable.sort_up_icon):getResources().getDrawable(R.drawable.sort_down_icon),null);
        // Only isPrice flips here. isNum keeps its value, so switching back to the other button
        // resumes its own alternation instead of restarting at sort 1.
        isPrice = !isPrice;
        onLoadFirst();
    }

    @OnClick({R2.id.sort_num})
    void sortNum() {
        // Same alternation as sortPrice, with type 1 and the isNum flag.
        sort = !isNum ? 1 : 0;
        type = 1;
        sortPrice.setTextColor(Color.parseColor("#666666"));
        sortAll.setTextColor(Color.parseColor("#666666"));
        sortNum.setTextColor(Color.parseColor("#5377FD"));
        sortPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.sort_default_icon),null);
        sortNum.setCompoundDrawablesWithIntrinsicBounds(null,null,isNum? getResources().getDrawable(R.drawable.sort_up_icon):getResources().getDrawable(R.drawable.sort_down_icon),null);
        isNum = !isNum;
        onLoadFirst();
    }

    @OnClick(R2.id.all)
    void all() {
        // Both flags go back to false, so the next tap on either sort button starts again at sort
        // 1 with the down arrow. Setting them after onLoadFirst is harmless, since onLoadData
        // reads only type, sort, page and num.
        sort = 0;
        type = 0;
        onLoadFirst();
        isPrice = false;
        isNum = false;
        sortAll.setTextColor(Color.parseColor("#5377FD"));
        sortNum.setTextColor(Color.parseColor("#666666"));
        sortPrice.setTextColor(Color.parseColor("#666666"));
        sortNum.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.sort_default_icon),null);
        sortPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.sort_default_icon),null);
    }

    /**
     * Rounds by adding 0.5 before the int cast. For example, 10dp at density 1.33 gives 13.3 + 0.5
     * = 13.8, which becomes 13.
     */
    private int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
