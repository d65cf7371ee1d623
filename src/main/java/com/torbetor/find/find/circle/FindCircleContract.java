/*
 * Declares the view and presenter contract for the circle post list: the presenter loads a first
 * page from location, city code and sub-category, pages on with loadMore, and drives the view's
 * rows and paging indicators.
 */
package com.torbetor.find.find.circle;

import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class FindCircleContract {
    public interface IPeerView extends BaseView {

        void setNewData(List data);

        void addData(List data);

        void setRefresh(boolean show);

        void loadMoreFail();

        void loadMoreEnd();

        void loadMoreComplete();

        void setEnableLoadMore(boolean enable);

    }

    public interface IPeerPresenter extends BasePresenter<IPeerView> {
        void loadData(double mLatitude, double mLongitude, String cityCode, String typeId);

        void loadMore();
    }


}
