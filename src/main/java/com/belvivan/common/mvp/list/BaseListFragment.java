/*
 * Base fragment for a pull-to-refresh, load-more list. initSRView connects a SwipeRefreshLayout
 * and a RecyclerView to an adapter that is built on first use. A subclass fills each row through
 * convert, using its getDefaultItemId layout. Pull and scroll gestures call the presenter's
 * refresh and loadMore. The presenter answers through the BaseListView methods here, which replace
 * or append data and switch the spinner and the load-more footer. The spinner state and the
 * adapter's loading flag together keep a refresh and a load-more from starting at the same time.
 */
package com.belvivan.common.mvp.list;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.R;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.mvp.MVPBaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListFragment<T, B extends BaseModel, V extends BaseListView, P extends BaseListPresenterImpl<T, B, V>> extends MVPBaseFragment<V, P> implements BaseListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter quickAdapter;

    public void initSRView(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        // Uses a vertical LinearLayoutManager by default.
        initSRView(swipeRefreshLayout, recyclerView, new LinearLayoutManager(getActivity()));
    }

    /**
     * The fields are set before getQuickAdapter runs, so a first adapter build can attach its
     * load-more listener and empty view to this RecyclerView. setRefreshing and isRefreshing both
     * need this method to have run first.
     */
    public void initSRView(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        swipeRefreshLayout.setOnRefreshListener(this);
        quickAdapter = getQuickAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(quickAdapter);
    }

    /*
        获取类对象
    */
    @Override
    public <T> T getInstance(Object o, int i) {
        // Reads the concrete subclass's direct generic superclass. The offset i+2 skips T and B,
        // so i=0 gives the V argument and i=1 gives P. If the superclass is not parameterized, the
        // cast fails and null is returned; null is also returned when instantiation fails. The
        // method's own T hides the class's item type.
        try {
            Type type = o.getClass().getGenericSuperclass();
            ParameterizedType p = (ParameterizedType) type;
            Class<T> pClass = (Class<T>) p.getActualTypeArguments()[i + 2];
            return pClass.newInstance();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
    /*
    获取包含RecyclerView的Adapter
     */
    public BaseQuickAdapter getQuickAdapter() {
        if (quickAdapter == null)
            initAdapter();
        return quickAdapter;
    }

    private void initAdapter() {
        // The anonymous adapter hands each row to the subclass's convert, with getDefaultItemId as
        // the row layout resource.
        quickAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getDefaultItemId()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                BaseListFragment.this.convert(helper,item);
            }
        };
        quickAdapter.setOnItemClickListener(this);
        quickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        // Reads the recyclerView field, so an adapter built before initSRView passes null here and
        // to setEmptyView.
        quickAdapter.setOnLoadMoreListener(this, recyclerView);
        quickAdapter.setEmptyView(R.layout.base_empty, recyclerView);
        quickAdapter.setHeaderAndEmpty(true);
        // Load-more starts off; the presenter turns it on after a refresh reports that more data
        // exists.
        quickAdapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {
        // Skips a refresh while a load-more is running, so two requests never write the list at
        // once; the spinner the pull started stops then.
        if (!isLoading()){
            setRefreshing(true);
            mPresenter.refresh();
        } else {
            setRefreshing(false);
        }
    }

    /*
    * 加载更多，上拉触发
    * */
    @Override
    public void onLoadMoreRequested() {
        // A scroll-triggered load is ignored while the refresh spinner is showing.
        if (!isRefreshing())
            mPresenter.loadMore();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    protected abstract void convert(BaseViewHolder holder, T item);
    protected abstract int getDefaultItemId();

    /*
    请求参数
     */
    @Override
    public Map<String, Object> getRequestMap() {
        // Returns a new, empty map on each call, so request parameters come only from an override.
        return new HashMap<>();
    }

    @Override
    public void setData(List data) {
        // Replaces the whole list, as after a refresh; addData below appends a page instead.
        getQuickAdapter().setNewData(data);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void addData(List data) {
        getQuickAdapter().addData(data);
    }

    @Override
    public void loadMoreComplete() {
        getQuickAdapter().loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        // Passing true hides the end-of-list footer once the last page arrives.
        getQuickAdapter().loadMoreEnd(true);
    }

    @Override
    public void loadMoreFail() {
        getQuickAdapter().loadMoreFail();
    }

    /*
    * 是否是加载更多状态
    * */
    public boolean isLoading() {
        return getQuickAdapter().isLoading();
    }

    /*
    * 是否是刷新状态
    * */
    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    /*
    * 设置加载更多功能
    * */
    @Override
    public void setEnableLoadMore(boolean isEnable) {
        getQuickAdapter().setEnableLoadMore(isEnable);
    }

    /*
    * 数据是否为空
    * */
    @Override
    public boolean isDataNull() {
        // True when the adapter holds no items, for example after a refresh that returned an empty
        // list.
        return getQuickAdapter().getData().size() == 0;
    }

    /*
    * 设置是否可下拉刷新
    * */
    @Override
    public void setEnableRefresh(boolean isEnable) {
        // Disabling the layout blocks the pull gesture; the presenter turns this off and on around
        // each load-more.
        swipeRefreshLayout.setEnabled(isEnable);
    }
}
