/*
 * Pairs the presenter calls for a paged status list (load the first page by type, load the next
 * page, delete) with the view callbacks the presenter drives to refresh, append, end paging or
 * report a deletion.
 */
package com.torbetor.community.state.fragment;

import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class StatusListContract {

    public interface IPeerPresenter extends BasePresenter<IPeerView> {
        void loadData(int type_id);

        void loadMore();

        void delete(int id, int position);
    }

    public interface IPeerView extends BaseView {
        void setNewData(List list);

        void addData(List list);

        void setRefresh(boolean anim);

        void loadMoreFail();

        void loadMoreEnd();

        void loadMoreComplete();

        void setEnableLoadMore(boolean enableLoadMore);

        void deleteComplete(int position);
    }
}
