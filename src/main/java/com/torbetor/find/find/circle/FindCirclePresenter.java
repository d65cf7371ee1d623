package com.torbetor.find.find.circle;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages a list of circles for one location and type; a page is 20 items, and a shorter page is
 * taken as the last one.
 */
public class FindCirclePresenter extends BasePresenterImpl<FindCircleContract.IPeerView> implements FindCircleContract.IPeerPresenter {

    private int page = 1;
    private int loads;
    private double lat ;
    private double lon ;
    private String typeId;
    private String citycode;

    public FindCirclePresenter() {
    }

    /**
     * Starts over from page 1 and stores lat, lon, citycode and typeId so loadMore asks for the same
     * query.
     */
    @Override
    public void loadData(double lat, double lon,String citycode, String typeId) {
        // A newer first-page load (a city or sub-type change) replaces the answer of an older one.
        final int load = ++loads;
        this.lat = lat;
        this.lon = lon;
        this.typeId = typeId;
        this.citycode = citycode;
        page = 1;
        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("token", SharePreferenceUtils.getString("token"));
        objectMap.put("pid","");
        objectMap.put("citycode",citycode);
        objectMap.put("lat",lat);
        objectMap.put("lng",lon);
        objectMap.put("sb",typeId);
        objectMap.put("page",page);
        objectMap.put("num",AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getCirClreList(objectMap),new SysModelCall<CirCleListModel>(mDisposables) {
            @Override
            protected void onSuccess(CirCleListModel cirCleListModel) {
                if (load != loads) return;
                 List<CirCleListModel.DataBean.ListBean> listBeans = cirCleListModel.getData().getList();
                 mView.setRefresh(false);
                 mView.setNewData(listBeans);
                 // page is advanced only after a success, so after a failed refresh the next
                 // loadMore asks for the page that failed again. It is set, not counted up: two
                 // first-page loads overlap at start (the pre-checked tab and initData).
                 page = 2;
                 // Load-more is offered only when a full page of 20 came back; 19 or fewer means
                 // there is nothing further to fetch.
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
     * Fetches the next page with the query saved by loadData; calling it before loadData sends lat
     * and lng as 0.0 and sb as null.
     */
    @Override
    public void loadMore() {
        // A first-page load sent after this one replaces its items; the footer only goes idle.
        final int load = loads;
        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("token",SharePreferenceUtils.getString("token"));
        objectMap.put("pid","");
        objectMap.put("citycode",citycode);
        objectMap.put("lat",lat);
        objectMap.put("lng",lon);
        objectMap.put("page",page);
        objectMap.put("sb",typeId);
        objectMap.put("num",AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getCirClreList(objectMap),new SysModelCall<CirCleListModel>(mDisposables) {
            @Override
            protected void onSuccess(CirCleListModel cirCleListModel) {
                if (load != loads) {
                    mView.loadMoreComplete();
                    return;
                }
                // On failure page stays put, so retrying repeats the same page instead of skipping
                // it.
                page ++;
                List<CirCleListModel.DataBean.ListBean> listBeans = cirCleListModel.getData().getList();
                mView.addData(listBeans);
                // Exactly 20 items keeps load-more open; any other count, including an empty page,
                // ends it.
                if (listBeans.size() == AppConfig.PAGE_SIZE){
                    mView.loadMoreComplete();
                }else {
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
