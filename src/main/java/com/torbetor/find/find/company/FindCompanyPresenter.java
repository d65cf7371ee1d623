/*
 * Fetches the company list page by page through getCompanyList for the contract's view. loadData
 * stores the position and sub-type, restarts at page 1, and on success replaces the view's items
 * and sets load-more; loadMore reuses the stored query and page to append. The fields are shared
 * between the two, so loadMore must follow a successful loadData to ask past page 1.
 */
package com.torbetor.find.find.company;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.CompanyListModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindCompanyPresenter extends BasePresenterImpl<FindCompanyContract.IPeerView> implements FindCompanyContract.IPeerPresenter {

    /**
     * Next page to fetch: reset to 1 by loadData, set to 2 after its success and raised by one
     * after each loadMore success, so a failed loadMore asks for the same page again.
     */
    private int page = 1;
    /**
     * Counts loadData calls; each call keeps its own number and drops its answer if another call
     * has started since.
     */
    private int loads;
    private double lat;
    private double lon;
    private String typeId;

    public FindCompanyPresenter() {
    }

    @Override
    public void loadData(double lat, double lon, String typeId) {
        // A newer first-page load (a city or sub-type change) replaces the answer of an older one.
        final int load = ++loads;
        Map<String, Object> objectMap = new HashMap<>();

        this.lat = lat;
        this.lon = lon;
        this.typeId = typeId;
        page = 1;

        objectMap.put("token", SharePreferenceUtils.getString("token"));
        objectMap.put("lat", lat);
        objectMap.put("lng", lon);
        objectMap.put("sb", typeId);
        objectMap.put("page", page);
        objectMap.put("num", AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getCompanyList(objectMap), new SysModelCall<CompanyListModel>(mDisposables) {
            @Override
            protected void onSuccess(CompanyListModel companyListModel) {
                if (load != loads) return;
                List<CompanyListModel.DataBean.ListBean> listBeans = companyListModel.getData().getList();
                mView.setRefresh(false);
                mView.setNewData(listBeans);
                // page goes up only on success, so the first loadMore asks for page 2 (set, not
                // counted up: two first-page loads overlap at start).
                page = 2;

                mView.setEnableLoadMore(listBeans.size() == AppConfig.PAGE_SIZE);
            }

            @Override
            protected void onFail(int code, String msg) {
                if (load != loads) return;
                mView.setRefresh(false);
                mView.showMessage(msg);
            }
        });
    }

    /**
     * Sends the lat, lon and typeId saved by the last loadData with the current page; it does not
     * read or change loads.
     */
    @Override
    public void loadMore() {
        Map<String, Object> objectMap = new HashMap<>();

        objectMap.put("token", SharePreferenceUtils.getString("token"));
        objectMap.put("lat", lat);
        objectMap.put("lng", lon);
        objectMap.put("page", page);
        objectMap.put("sb", typeId);
        objectMap.put("num", AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getCompanyList(objectMap), new SysModelCall<CompanyListModel>(mDisposables) {
            @Override
            protected void onSuccess(CompanyListModel companyListModel) {
                page++;

                List<CompanyListModel.DataBean.ListBean> listBeans = companyListModel.getData().getList();
                mView.addData(listBeans);
                // A full page may have more after it, so the footer goes back to idle; a shorter
                // one, an empty list included, ends load-more.
                if (listBeans.size() == AppConfig.PAGE_SIZE) {
                    mView.loadMoreComplete();
                } else {
                    mView.loadMoreEnd();
                }
            }

            @Override
            protected void onFail(int code, String msg) {

                mView.loadMoreFail();
                mView.showMessage(msg);
            }
        });
    }
}
