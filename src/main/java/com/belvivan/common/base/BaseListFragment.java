package com.belvivan.common.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvivan.common.R;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.List;

/**
 * Paged list screen: pull to refresh loads page 1, scrolling to the end loads the next page while
 * {@link #isLoadComplete} reports a full page. Subclasses give the request, the rows and the paging
 * rule. The first refresh starts when the widgets are set up; a later refresh replaces the result
 * of one still running.
 */
public abstract class BaseListFragment<B extends BaseModel, T> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> baseAdapter;
    /** The page the next request asks for; 1 on refresh. */
    protected int page = 1;
    /**
     * Counts refreshes. A response carrying an older count is dropped, so only the latest refresh
     * takes effect.
     */
    private int refreshSeq;
    /**
     * Listeners are set on the first getAdapter call only.
     */
    private boolean listenersSet;

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_base_list;
    }

    @Override
    protected void onBindViewBefore(View root) {
        super.onBindViewBefore(root);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initWidget(View root) {
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());
        initDecoration();
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load; nothing here turns the spinner on.
        onRefresh();
    }

    public void initAdapter() {
        baseAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getDefaultItemId()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                initDefaultConvert(helper, item);
            }
        };
    }

    public void initDecoration() {
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /** The list adapter, made by {@link #initAdapter()} on first use, with this fragment as its listener. */
    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        if (baseAdapter == null) {
            initAdapter();
        }
        if (!listenersSet) {
            listenersSet = true;
            baseAdapter.setOnItemClickListener(this);
            baseAdapter.setOnItemChildClickListener(this);
            // recyclerView must already be found (onBindViewBefore), because this runs only once.
            baseAdapter.setOnLoadMoreListener(this, recyclerView);
        }
        return baseAdapter;
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Stamps this request; any later refresh makes its answer stale.
        final int seq = ++refreshSeq;
        NetUtils.subScribe(getObservable(), new SysModelCall<B>(mDisposable) {
            @Override
            protected void onSuccess(B model) {
                if (seq == refreshSeq) onRefreshSuccess(model);
            }

            @Override
            protected void onFail(int code, String msg) {
                if (seq == refreshSeq) onFreshFail(msg);
            }
        });
    }

    public void onRefreshSuccess(B model) {
        swipeRefreshLayout.setRefreshing(false);
        // Replaces every row, since a refresh restarts at page 1.
        getAdapter().setNewData(getData(model));
        if (isLoadComplete(model)) {
            // A full page moves page on; a short page ends paging.
            page = getNexPage(model);
        } else {
            baseAdapter.loadMoreEnd();
        }
    }

    public void onFreshFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        showMessage(msg);
    }

    @Override
    public void onLoadMoreRequested() {
        // Takes the current count without raising it, so a refresh started meanwhile discards this
        // page.
        final int seq = refreshSeq;
        NetUtils.subScribe(getObservable(), new SysModelCall<B>(mDisposable) {
            @Override
            protected void onSuccess(B model) {
                if (seq != refreshSeq) return;
                List<T> data = getData(model);
                // A null list adds nothing, but the page still decides whether paging ends.
                if (data != null) baseAdapter.addData(data);
                if (isLoadComplete(model)) {
                    page = getNexPage(model);
                    baseAdapter.loadMoreComplete();
                } else {
                    baseAdapter.loadMoreEnd();
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                if (seq != refreshSeq) return;
                // page is unchanged, so a retry asks for the same page again.
                baseAdapter.loadMoreFail();
                showMessage(msg);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected abstract List<T> getData(B model);

    /** True when the page came back full, so another page may follow. */
    protected abstract boolean isLoadComplete(B model);

    /** The page to ask for next, after a successful load. */
    protected abstract int getNexPage(B model);

    /**
     * Called for both refresh and load-more; it must read page to ask for the right one.
     */
    public abstract Observable<B> getObservable();

    public abstract int getDefaultItemId();

    public abstract void initDefaultConvert(BaseViewHolder helper, T item);
}
