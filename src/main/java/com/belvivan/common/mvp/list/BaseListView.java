/*
 * View side of paged lists: the presenter replaces or appends rows, switches refresh and load-more
 * on and off, and reports the footer's complete, end or failed state.
 */
package com.belvivan.common.mvp.list;

import com.belvivan.common.mvp.BaseView;

import java.util.List;
import java.util.Map;

public interface BaseListView extends BaseView{
     Map<String, Object> getRequestMap();

    void setData(List data);

    void setRefreshing(boolean refresh);

    void addData(List data);

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFail();

    void refreshFail(int code,String msg);
    /*
     * 设置是否可加载更多
     * */
    void setEnableLoadMore(boolean isEnable);

    /*
     * 设置是否可下拉刷新
     * */
    void setEnableRefresh(boolean isEnable);

    /*
     * 数据是否为空
     * */
    boolean isDataNull();
}
