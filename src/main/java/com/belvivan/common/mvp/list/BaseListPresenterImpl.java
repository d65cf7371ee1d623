/*
 * Runs paged loading for a BaseListView. refresh and loadMore both subscribe the subclass's
 * getObservable through NetUtils. Their SysModelCall callbacks turn each response into view calls,
 * with getList pulling the items out of the model. pageIndex is the shared page counter, and
 * isLoadComplete returning true means more pages remain.
 */
package com.belvivan.common.mvp.list;

import com.belvivan.common.model.BaseModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;

import io.reactivex.Observer;

import java.util.List;

public abstract class BaseListPresenterImpl<T,B extends BaseModel,V extends BaseListView> extends BasePresenterImpl<V> implements BaseListPresenter<B, V> {

    /**
     * The next page to fetch. refresh resets it to 1, and a successful refresh makes it 2. Each
     * load-more that reports more data adds 1 (2 becomes 3), while a last page leaves it
     * unchanged.
     */
    public int pageIndex = 1;// 页数

    @Override
    public void refresh() {
        // Load-more stays off until this refresh succeeds, so after a failed refresh it remains
        // off.
        mView.setEnableLoadMore(false);
        pageIndex = 1;
        NetUtils.subScribe(getObservable(), getRefreshCallBack());
    }

    public Observer getRefreshCallBack() {
        // SysModelCall.onSubscribe records this subscription in mDisposables.
        return new SysModelCall<B>(mDisposables) {
            @Override
            protected void onSuccess(B model) {
                mView.setData(getList(model));
                mView.setEnableLoadMore(isLoadComplete(model));
                pageIndex++;
                mView.setRefreshing(false);
            }

            @Override
            protected void onFail(int code, String msg) {
                mView.setRefreshing(false);
                mView.refreshFail(code, msg);
            }
        };
    }

    @Override
    public void loadMore() {
        // Refresh is disabled while paging and turned back on when the page lands.
        mView.setEnableRefresh(false);
        NetUtils.subScribe(getObservable(), getLoadMoreCallBack());
    }

    public Observer getLoadMoreCallBack() {
        return new SysModelCall<B>(mDisposables) {
            @Override
            protected void onSuccess(B model) {
                mView.setEnableRefresh(true);
                mView.addData(getList(model));
                if (isLoadComplete(model)) {
                    mView.loadMoreComplete();
                    pageIndex++;
                } else {
                    mView.loadMoreEnd();
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                mView.setEnableRefresh(true);
                mView.loadMoreFail();
                mView.showMessage(msg);
            }
        };
    }

    protected abstract List<T> getList(B model);
}
