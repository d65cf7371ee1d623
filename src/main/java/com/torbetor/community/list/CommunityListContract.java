package com.torbetor.community.list;

import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

/**
 * Contract between the community list screen and its presenter: the view owns the adapter and
 * refresh state, and the presenter owns paging and requests.
 */
public class CommunityListContract {

    public interface IPeerView extends BaseView {
        /**
         * set headerData
         *
         * @param list data
         */
        void setHeaderData(List<CommunityListModel.DataBean.ListBean> list);

        /**
         * set new data
         *
         * @param data new data
         */
        void setNewData(List data);

        /**
         * add more data
         *
         * @param data add data
         */
        void addData(List data);

        /**
         * set refresh
         *
         * @param refresh is refresh
         */
        void setRefresh(boolean refresh);

        /**
         * load more fail
         */
        void loadMoreFail();

        /**
         * load more end
         */
        void loadMoreEnd();

        /**
         * load more complete
         */
        void loadMoreComplete();

        /**
         * set enable load more
         *
         * @param enable set enable
         */
        void setEnableLoadMore(boolean enable);
    }

    /**
     * loadData resets paging to the first page for the given type, and loadMore fetches the next
     * page for the type last passed to loadData.
     */
    public interface IPeerPresenter extends BasePresenter<IPeerView> {
        /**
         * load data when refresh
         */
        void loadData(int typeId);

        /**
         * load more data
         */
        void loadMore();
    }
}
