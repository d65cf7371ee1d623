/*
 * Fetches the paged product list for one location and sub-type and pushes the results to the view.
 * loadData resets to page one and stores the coordinates and typeId; loadMore reuses them for each
 * following page, so loadData must run before loadMore. Both build the same request map, and only
 * the page number differs. A page shorter than PAGE_SIZE turns load-more off or ends it.
 */
package com.torbetor.find.find.product;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.ProductListModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindProductPresenter extends BasePresenterImpl<FindProductContract.IPeerView> implements FindProductContract.IPeerPresenter {

    /**
     * Next page to request: set to 2 after a first page succeeds and raised after each successful
     * load-more, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Counts loadData calls; each request keeps its own number and drops its answer once a newer
     * call has begun.
     */
    private int loads;

    /**
     * Query of the last loadData, reused by loadMore.
     */
    private double lat;
    private double lon;
    private String typeId;

    @Override
    public void loadData(double latitude, double longitude, String sb) {
        // A newer first-page load (a city or sub-type change) replaces the answer of an older one.
        final int load = ++loads;
        Map<String, Object> map = new HashMap<>();
        lat = latitude;
        lon = longitude;
        typeId = sb;
        page = 1;
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("type", "");
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("page", page);
        map.put("sb", sb);
        map.put("num", AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getProductList(map), new SysModelCall<ProductListModel>(mDisposables) {
            @Override
            protected void onSuccess(ProductListModel response) {
                if (load != loads) return;
                List<ProductListModel.DataBean.ListBean> list = response.getData().getList();
                // Set, not counted up: two first-page loads overlap at start.
                page = 2;
                mView.setRefresh(false);
                mView.setNewData(list);
                // A page shorter than PAGE_SIZE means there is no more data, so load-more stays
                // off.
                mView.setEnableLoadMore(list.size() == AppConfig.PAGE_SIZE);
            }

            @Override
            protected void onFail(int code, String message) {
                if (load != loads) return;
                mView.setRefresh(false);
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void loadMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("type", "");
        map.put("lat", lat);
        map.put("lng", lon);
        map.put("page", page);
        map.put("sb", typeId);
        map.put("num", AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getProductList(map), new SysModelCall<ProductListModel>(mDisposables) {
            @Override
            protected void onSuccess(ProductListModel response) {
                page++;
                List<ProductListModel.DataBean.ListBean> list = response.getData().getList();
                mView.addData(list);
                // Same rule as page one: a full page leaves the next one open, and a short page
                // ends the list.
                if (list.size() == AppConfig.PAGE_SIZE) {
                    mView.loadMoreComplete();
                } else {
                    mView.loadMoreEnd();
                }
            }

            @Override
            protected void onFail(int code, String message) {
                mView.loadMoreFail();
                mView.showMessage(message);
            }
        });

    }
}
