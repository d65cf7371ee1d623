/*
 * Presenter for the nearby shop list. loadShop resets paging to the first page at a new point and
 * also refreshes the user's own shop, while loadMore continues from the stored page and point. pay
 * asks the server for a payment payload and hands it to the view's Alipay or WeChat method. The
 * page counter and coordinates are shared through params(), so loadShop must run before loadMore.
 * Each request is added to mDisposables.
 */
package com.belvivan.peer.peer;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.bean.ShopBean;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.model.PayResultModel;
import com.belvivan.common.model.ShopModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.peer.net.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the nearby shops page by page (20 a page) around the given point, starts the payment that
 * unlocks a shop's phone, and fetches the user's own shop state.
 */
public class PeerPresenter extends BasePresenterImpl<PeerContract.IPeerView> implements PeerContract.IPeerPresenter {

    /**
     * The next page to request; it only advances after a successful load.
     */
    private int page = 1;
    /**
     * Kept from the last loadShop so that loadMore queries the same point.
     */
    private double longitude;
    private double latitude;

    @Override
    public void loadShop(double longitude, double latitude) {
        // Runs as a separate request; its answer does not gate the list load below.
        checkHasIn();
        this.longitude = longitude;
        this.latitude = latitude;
        // Reset before params() reads it, so each refresh asks for page 1.
        page = 1;
        NetUtils.subScribe(NetUtils.getApi().getShopList(params()), new SysModelCall<ShopModel>(mDisposables) {
            @Override
            protected void onSuccess(ShopModel shopModel) {
                List<ShopBean> shopList = shopModel.getData().getList();
                // After the first page loads, page becomes 2 for the next loadMore.
                page++;
                mView.setRefresh(false);
                mView.setNewData(shopList);
                // A short first page means there are no more pages.
                mView.setEnableLoadMore(shopList.size() == AppConfig.PAGE_SIZE);
            }

            @Override
            protected void onFail(int code, String s) {
                mView.setRefresh(false);
                mView.showMessage(s);
            }
        });
    }

    @Override
    public void loadMore() {
        // Reuses the point and page stored by loadShop; nothing here resets them.
        NetUtils.subScribe(NetUtils.getApi().getShopList(params()), new SysModelCall<ShopModel>(mDisposables) {
            @Override
            protected void onSuccess(ShopModel shopModel) {
                // If page 2 was requested and returned, page becomes 3; a failed call leaves it as
                // it was, so a retry asks for the same page.
                page++;
                List<ShopBean> shopList = shopModel.getData().getList();
                mView.addData(shopList);
                // A full page of 20 may have more behind it; 7 items or an empty list ends
                // loading.
                if (shopList.size() == AppConfig.PAGE_SIZE) {
                    mView.loadMoreComplete();
                } else {
                    mView.loadMoreEnd();
                }
            }

            @Override
            protected void onFail(int code, String s) {
                mView.loadMoreFail();
                mView.showMessage(s);
            }
        });
    }

    /**
     * Builds a fresh map on each call, so it always carries the current page and point.
     */
    private Map<String, Object> params() {
        Map<String, Object> map = new HashMap<>();
        // Note the order: "lat" takes the latitude and "lng" the longitude, while loadShop takes
        // longitude first.
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("page", page);
        map.put("num", AppConfig.PAGE_SIZE);
        return map;
    }

    @Override
    public void pay(final String type, int id) {
        mView.showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().pay(type, id), new SysModelCall<PayResultModel>(mDisposables) {
            @Override
            protected void onSuccess(PayResultModel payResultModel) {
                mView.stopLoadingDialog();
                // Any type other than "alipay" is WeChat.
                if (type.equals("alipay")) {
                    mView.payByAlipay(payResultModel.getData().getInfo());
                } else {
                    mView.payByWeixin(payResultModel.getData().getInfo());
                }
            }

            @Override
            protected void onFail(int code, String s) {
                mView.stopLoadingDialog();
                mView.showMessage(s);
            }
        });
    }

    @Override
    public void checkHasIn() {
        // This request carries no token from here.
        NetUtils.subScribe(NetUtils.getApi().checkUserHasIn(), new SysModelCall<HasInModel>(mDisposables) {
            @Override
            protected void onSuccess(HasInModel model) {
                mView.showUserShop(model);
            }

            // Failures are dropped: no message is shown and the view keeps its previous shop
            // state.
            @Override
            protected void onFail(int code, String s) {
            }
        });
    }
}
