/*
 * Defines the contract between the product list fragment and its presenter: the presenter loads
 * page one or the next page, and the view receives new or appended lists plus refresh and
 * load-more states.
 */
package com.torbetor.find.find.product;

import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class FindProductContract {

    public interface IPeerPresenter extends BasePresenter<IPeerView> {
        void loadData(double latitude, double longitude, String sb);

        void loadMore();
    }

    public interface IPeerView extends BaseView {
        void setNewData(List list);

        void addData(List list);

        void setRefresh(boolean refresh);

        void loadMoreFail();

        void setEnableLoadMore(boolean enable);

        void loadMoreEnd();

        void loadMoreComplete();
    }
}
