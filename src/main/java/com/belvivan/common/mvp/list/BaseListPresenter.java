/*
 * Presenter contract for paged lists: refresh reloads from the first page, loadMore fetches the
 * next one, and getObservable supplies each request.
 */
package com.belvivan.common.mvp.list;

import com.belvivan.common.model.BaseModel;
import com.belvivan.common.mvp.BasePresenter;

import io.reactivex.Observable;

public interface BaseListPresenter<B extends BaseModel, V extends BaseListView> extends BasePresenter<V> {
    /*
         刷新，初始化
         */
    void refresh();

    /*
    加载更多
     */
    void loadMore();

    /*
    判断是否有更多数据
     */
    boolean isLoadComplete(B model);

    Observable<B> getObservable();
}
