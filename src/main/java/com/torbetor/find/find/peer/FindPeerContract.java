/*
 * Defines the presenter and view pair for the peer shop list: the presenter loads pages and
 * creates payment orders, and the view shows rows, paging state and starts the payment SDKs.
 */
package com.torbetor.find.find.peer;

import com.belvivan.common.bean.CityBean;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class FindPeerContract {

    public interface IPeerPresenter extends BasePresenter<IPeerView>{

        /**
         * Starts the list again from the first page and remembers the city and the type for later
         * calls to loadMore.
         */
        void loadShop(CityBean cityBean,String typeId);

        void loadMore();

        /**
         * The view receives the result through payByAlipay or payByWeixin, depending on payType.
         */
        void pay(String payType,int id);

        void checkHasIn();
    }

    public interface IPeerView extends BaseView {

        void showUserShop(HasInModel model);

        void setNewData(List list);
        void addData(List list);

        void setRefresh(boolean is);

        void loadMoreFail();

        void loadMoreEnd();


        void loadMoreComplete();

        void setEnableLoadMore(boolean isEnable);

        void payByAlipay(String info);

        void payByWeixin(String info);
    }
}
