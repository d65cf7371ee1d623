/*
 * Defines the company list screen's view callbacks and its presenter calls: loadData starts a
 * query at page 1, and loadMore continues it.
 */
package com.torbetor.find.find.company;

import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class FindCompanyContract {

    /**
     * Page results and list-footer states that the presenter pushes back.
     */
    public interface IPeerView extends BaseView {

        void setNewData(List list);

        void addData(List list);

        void setRefresh(boolean refresh);

        void loadMoreFail();

        void loadMoreEnd();

        void loadMoreComplete();

        void setEnableLoadMore(boolean enable);
    }

    public interface IPeerPresenter extends BasePresenter<FindCompanyContract.IPeerView> {
        void loadData(double lat, double lng, String typeId);
        void loadMore();
    }

}
