/*
 * Shows one category's product list: a header of radio buttons, one per sub-type, sits above a
 * paged list that FindProductPresenter fills. The fragment reads the city and the category from
 * its arguments. Every reload goes through onRefresh, which sends the current coordinates and
 * typeId to the presenter; it is reached by pull-to-refresh, by a sub-type pick, or by a city
 * change arriving on the RxBus. The presenter answers through the IPeerView methods, which pass
 * lists and load-more states straight to the adapter, and load-more stays off until the presenter
 * enables it after a full first page.
 */
package com.torbetor.find.find.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.FindIndexModel;
import com.belvivan.common.model.ProductListModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.torbetor.find.R;
import com.torbetor.find.R2;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

public class FindChildProductFragment extends MVPBaseFragment<FindProductContract.IPeerView, FindProductPresenter>
        implements FindProductContract.IPeerView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private int checkPosition = -1;
    private String typeId;
    private List<FindIndexModel.DataBean.ChildBean> childList;
    private RadioGroup group;
    private BaseQuickAdapter baseQuickAdapter;
    private CityBean mCityBean;
    private Disposable checkDisposable;

    /**
     * Arguments must hold a Serializable CityBean under "location" and a FindIndexModel.DataBean
     * under "type"; initWidget reads both.
     */
    public static FindChildProductFragment getInstance(Bundle bundle) {
        FindChildProductFragment fragment = new FindChildProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Radio button ids start at 1, so the checked id maps to childList index id - 1
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Stores the chosen sub-type id, then reloads page one with it; a checked id outside
            // 1..childList.size() would throw here.
            typeId = childList.get(checkedId - 1).getId();
            onRefresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_child_peer;
    }

    @Override
    protected void initWidget(View root) {
        // mCityBean may be null; onRefresh then sends coordinates 0,0 until a location event
        // supplies a city.
        mCityBean = (CityBean) getArguments().getSerializable("location");
        // childList has to be set before getHeaderView runs below, since the header builds one
        // button per entry.
        childList = ((FindIndexModel.DataBean) getArguments().getSerializable("type")).getChild();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        baseQuickAdapter = new BaseQuickAdapter<ProductListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_find_child_product) {
            @Override
            protected void convert(BaseViewHolder helper, ProductListModel.DataBean.ListBean item) {
                // tv_money shows the upper bound of the loan range in plain units: "1-5万" splits
                // to "5", loses the 万 (ten thousand) suffix, becomes 5 × 10000 = 50000 and is
                // formatted with US grouping as "50,000". The value must contain a hyphen, or
                // index 1 of the split throws.
                helper.setText(R.id.tv_name, item.getTitle())
                        .setText(R.id.tv_des, item.getDesc())
                        .setText(R.id.tv_money, String.format(Locale.US, "%,.0f",
                                Double.parseDouble(item.getLoanamoun().split("-")[1].replace("万", "")) * 10000))
                        .setText(R.id.tv_time, item.getTerm())
                        .setText(R.id.tv_rate, item.getInterest());
                TextView tvMoney = helper.getView(R.id.tv_money);
                tvMoney.setTypeface(typeface);
            }
        };
        // The header is added before the adapter is attached, so it sits above every product row
        // and holds the sub-type radio group.
        baseQuickAdapter.addHeaderView(getHeaderView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        baseQuickAdapter.setOnItemClickListener(this);
        // Load-more starts off; the presenter turns it on only after a first page that comes back
        // full.
        baseQuickAdapter.setEnableLoadMore(false);
        // Keeps the header shown together with the empty view, so the user can still switch
        // sub-type when a result is empty.
        baseQuickAdapter.setHeaderAndEmpty(true);
        baseQuickAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void initData() {
        // Registers this fragment for city changes posted under "find_location_change".
        RxBus.getDefault().subscribe(this, "find_location_change", new RxBus.Callback<CityBean>() {

            @Override
            public void onEvent(CityBean cityBean) {
                // Reloads only when no city was set or the city code differs, so posting the same
                // city again sends no request; the new city is saved as JSON under
                // "choose_gd_location" before the reload.
                if (mCityBean == null || !cityBean.getCitycode().equals(mCityBean.getCitycode())) {
                    SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(cityBean));
                    mCityBean = cityBean;
                    onRefresh();
                }
            }
        });
        onRefresh();
    }

    private View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_child_peer_header, null);
        group = view.findViewById(R.id.radio_group);
        group.setOnCheckedChangeListener(changeListener);
        int i = 0;
        for (FindIndexModel.DataBean.ChildBean childBean : childList) {
            i++;
            RadioButton radioButton = new RadioButton(getActivity());
            // Ids count from 1 to match the checkedId - 1 lookup in changeListener.
            radioButton.setId(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            radioButton.setPadding(20, 4, 20, 4);
            radioButton.setTextColor(getResources().getColor(android.R.color.white));
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioButton.setBackgroundResource(R.drawable.find_select_focus_header_tag);
            radioButton.setText(childBean.getName());
            // Only the first button starts checked, which makes the first sub-type the initial
            // selection.
            if (i == 1) {
                radioButton.setChecked(true);
            }
            group.addView(radioButton, params);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner at once; the presenter clears it through setRefresh(false) on both
        // success and failure.
        swipeRefreshLayout.setRefreshing(true);
        // Without a city the request goes out with latitude and longitude 0.
        double latitude = 0;
        double longitude = 0;
        if (mCityBean != null) {
            latitude = mCityBean.getmLatitude();
            longitude = mCityBean.getmLongitude();
        }
        mPresenter.loadData(latitude, longitude, typeId);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }

    /**
     * setNewData replaces all rows after a first-page load, while addData below appends one
     * load-more page.
     */
    @Override
    public void setNewData(List list) {
        baseQuickAdapter.setNewData(list);
    }

    @Override
    public void addData(List list) {
        baseQuickAdapter.addData(list);
    }

    @Override
    public void setRefresh(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }

    /**
     * These three forward the presenter's load-more outcomes to the adapter: a failed page, the
     * end of the data, or a full page with more to fetch.
     */
    @Override
    public void loadMoreFail() {
        baseQuickAdapter.loadMoreFail();
    }

    @Override
    public void loadMoreEnd() {
        baseQuickAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        baseQuickAdapter.loadMoreComplete();
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        baseQuickAdapter.setEnableLoadMore(enable);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position is a data index (the header is not counted), so getItem takes it as is.
        bundle.putInt("productId", ((ProductListModel.DataBean.ListBean) adapter.getItem(position)).getId());
        // Opens the detail screen by its route path, with the product id as its only argument.
        RouterUtil.startFmc("产品详情", "/circle/detailFragment", bundle);
    }
}
