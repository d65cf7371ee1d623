/*
 * Holds the MVP contract for the peer screen. The view covers list paging, refresh state, WeChat
 * or Alipay payment with an order string, and showing the user's shop. The presenter, typed to
 * this view through BasePresenter, loads shops by coordinates, pages, pays and checks membership.
 */
package com.belvivan.peer.peer;

import com.belvivan.common.model.HasInModel;
import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class PeerContract {

    public interface IPeerView extends BaseView {
        void setNewData(List data);

        void addData(List data);

        void setEnableLoadMore(boolean b);

        void loadMoreFail();

        void loadMoreEnd();

        void loadMoreComplete();

        void setRefresh(boolean b);

        void payByWeixin(String orderInfo);

        void payByAlipay(String orderInfo);

        void showUserShop(HasInModel model);
    }


    public interface IPeerPresenter extends BasePresenter<PeerContract.IPeerView> {
        void loadMore();

        /**
         * Longitude comes before latitude, so callers must not swap the two doubles.
         */
        void loadShop(double longitude, double latitude);

        void pay(String type, int id);

        void checkHasIn();
    }
}
