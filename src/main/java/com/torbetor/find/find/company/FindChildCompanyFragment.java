/*
 * Shows a refreshable, paged list of companies under a header row of sub-type buttons built from
 * the "type" argument's children. Checking a button stores its id as typeId and refreshes, and a
 * "find_location_change" bus event with a new city code replaces mCityBean and refreshes too. Each
 * refresh hands the city's coordinates and typeId to FindCompanyPresenter.loadData, and reaching
 * the list end calls loadMore. The presenter answers through the IPeerView methods, which forward
 * to the adapter and the swipe layout. initData relies on initWidget having built the adapter and
 * header first.
 */
package com.torbetor.find.find.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belvivan.common.model.CompanyListModel;
import com.belvivan.common.model.FindIndexModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.ui.widget.FlowLayout;
import com.torbetor.find.R;
import com.torbetor.find.R2;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FindChildCompanyFragment extends MVPBaseFragment<FindCompanyContract.IPeerView, FindCompanyPresenter> implements FindCompanyContract.IPeerView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initWidget over CompanyListModel rows; every view method below forwards to it, so
     * none of them may run before initWidget.
     */
    private BaseQuickAdapter baseQuickAdapter;

    /**
     * Sub-types from the "type" argument, in button order: the button for element i has id i+1,
     * which changeListener maps back.
     */
    private List<FindIndexModel.DataBean.ChildBean> childList;

    /**
     * City whose coordinates are sent with each load; it comes from the "location" argument and is
     * replaced by a bus event only when the city code differs. When it is null, loads send 0, 0.
     */
    private CityBean mCityBean;

    /**
     * Id of the checked sub-type, set only by changeListener and sent as "sb" by the presenter. It
     * stays null until a button is checked, so with an empty childList every load goes out with a
     * null typeId.
     */
    private String typeId;

    private Disposable checkDisposable;

    public static FindChildCompanyFragment getInstance(Bundle bundle) {
        FindChildCompanyFragment fragment = new FindChildCompanyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_child_peer;
    }

    @Override
    protected void initWidget(View rootView) {
        mCityBean = (CityBean) getArguments().getSerializable("location");
        // The "type" argument must be a FindIndexModel.DataBean; its children become the header
        // buttons, so getHeaderView below depends on this line running first.
        childList = ((FindIndexModel.DataBean)getArguments().getSerializable("type")).getChild();

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binds one company row: the name, the address joined to its detail with no separator, the
        // distance text, the shop image and up to six scope tags.
        baseQuickAdapter = new BaseQuickAdapter<CompanyListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_find_child_company) {
            @Override
            protected void convert(BaseViewHolder helper, CompanyListModel.DataBean.ListBean item) {
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_address, item.getAddress() + item.getAddress_detail())
                        .setText(R.id.tv_distance, item.getJuli());

                AppImageLoader.loadImage(mContext, ( ImageView)helper.getView(R.id.iv_company), item.getShop());
                FlowLayout flowLayout = helper.getView(R.id.tag_layout);
                // Rows are recycled, so tags from the item bound before are cleared before new
                // ones are added.
                flowLayout.removeAllViews();
                // index counts scopes from 1: scopes 1 to 5 become tags, the sixth is replaced by
                // a count tag, and later ones add nothing. With 8 scopes the row shows 5 tags plus
                // a count tag with 8; with exactly 6, the sixth scope's text gives way to the
                // count tag; with 5 or fewer there is no count tag.
                int index = 0;
                for (String scope : item.getScope()) {
                    index++;
                    if (index < 6) {
                        TextView textView = new TextView(getActivity());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 10, 0);
                        textView.setBackgroundResource(R.drawable.shape_company_tag_bg);
                        textView.setPadding(10, 4, 10, 4);
                        textView.setMaxEms(5);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setText(scope);
                        textView.setTextSize(12f);
                        textView.setTextColor(getResources().getColor(android.R.color.white));
                        flowLayout.addView(textView, params);
                    } else if (index == 6) {
                        // Count tag: it looks like the others, but its text holds the size of the
                        // whole scope list, not the number left over.
                        TextView textView = new TextView(getActivity());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 10, 0);
                        textView.setBackgroundResource(R.drawable.shape_company_tag_bg);
                        textView.setPadding(10, 4, 10, 4);
                        textView.setMaxEms(5);
                        textView.setTextSize(12f);
                        textView.setTextColor(getResources().getColor(android.R.color.white));
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setText("等"+item.getScope().size()+"项");
                        flowLayout.addView(textView, params);
                    }

                }
            }
        };
        baseQuickAdapter.addHeaderView(getHeaderView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        baseQuickAdapter.setOnItemClickListener(this);
        // Load-more stays off until the first page arrives; the presenter turns it on only when
        // that page is full, so a short first page never shows the footer.
        baseQuickAdapter.setEnableLoadMore(false);
        // Keeps the header buttons visible while the list is empty, so the user can still switch
        // sub-type from an empty result.
        baseQuickAdapter.setHeaderAndEmpty(true);
        baseQuickAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);

    }

    @Override
    protected void initData() {
        RxBus.getDefault().subscribe(this, "find_location_change", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean bean) {
                // A repeated event for the city already shown is dropped, so it neither rewrites
                // the stored choice nor reloads; with no city yet, any event is taken.
                if (mCityBean != null) {
                    if (bean.getCitycode().equals(mCityBean.getCitycode())) {
                        return;
                    }
                }
                // The chosen city is saved as JSON under "choose_gd_location" before the reload
                // starts, so it stays stored even if that load fails.
                SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(bean));
                mCityBean = bean;
                onRefresh();
            }
        });
        // A second first-page load: adding the pre-checked first button already ran one.
        onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }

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
    public void onRefresh() {
        // Shows the spinner for loads started by code (a button check, a city event, initData),
        // not only for a pull.
        swipeRefreshLayout.setRefreshing(true);

        // Without a city, 0, 0 is sent as the position rather than skipping the load.
        double latitude = 0,longitude = 0;
        if (null != mCityBean) {
            latitude = mCityBean.getmLatitude();
            longitude = mCityBean.getmLongitude();
        }
        mPresenter.loadData(latitude, longitude, typeId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CompanyListModel.DataBean.ListBean item = (CompanyListModel.DataBean.ListBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The id goes as a string alongside the whole row, which is passed as a Serializable.
        bundle.putString("companyId", item.getId() + "");
        bundle.putSerializable("company", item);

        RouterUtil.startFmc("公司详情", "/circle/detailCompanyFragment", bundle);
    }

    private int checkPosition = -1;

    private RadioGroup group;

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Button ids are 1-based (see getHeaderView), so checkedId 2 picks childList.get(1). A
            // new sub-type starts again from page 1 through onRefresh.
            typeId = childList.get(checkedId-1).getId();
            onRefresh();
        }
    };

    private View getHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_child_peer_header, null);

        group = (RadioGroup) header.findViewById(R.id.radio_group);
        // The listener is attached before the buttons are added, so adding the pre-checked first
        // button fires it and runs a first load.
        group.setOnCheckedChangeListener(changeListener);

        int index = 0;
        for (FindIndexModel.DataBean.ChildBean childBean : childList) {
            index++;
            RadioButton radioButton = new RadioButton(getActivity());
            // Ids equal index, starting at 1, which changeListener relies on to find the child for
            // a checked button.
            radioButton.setId(index);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            radioButton.setPadding(20, 4, 20, 4);
            radioButton.setTextColor(getResources().getColor(android.R.color.white));
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioButton.setBackgroundResource(R.drawable.find_select_focus_header_tag);
            radioButton.setText(childBean.getName());

            // Only the first button starts checked, so the first sub-type is the one loaded at
            // start.
            if (index == 1) {
                radioButton.setChecked(true);
            }
            group.addView(radioButton, layoutParams);
        }

        return header;
    }

}
