/*
 * Loads peer shop pages from the server and creates payment orders for FindChildPeerFragment.
 * loadShop resets paging and stores the city and type; loadMore reuses them for the next page, so
 * loadShop must run first. A counter of first-page loads discards answers that a newer load has
 * overtaken. pay() shows a loading dialog and sends the order info to the matching payment method
 * on the view.
 */
package com.torbetor.find.find.peer;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.ShopBean;
import com.belvivan.common.model.PayResultModel;
import com.belvivan.common.model.ShopModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.SysModelCall;
import com.torbetor.find.net.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPeerPresenter extends BasePresenterImpl<FindPeerContract.IPeerView> implements FindPeerContract.IPeerPresenter {


    /**
     * Next page to request; loadShop sets it to 1, and only a successful response moves it
     * forward.
     */
    private int page=1;
    /**
     * Number of loadShop calls so far; each request keeps its own number to tell whether it is
     * still the latest.
     */
    private int loads;
    private String typeId;
    private CityBean cityBean;
    private double lat;
    private double lon;
    @Override
    public void loadShop(CityBean cityBean, String typeId) {
        // A newer first-page load (a city or sub-type change) replaces the answer of an older one.
        final int load = ++loads;
        checkHasIn();
        Map<String,Object> map=new HashMap<>();
        this.cityBean=cityBean;
        this.typeId=typeId;
        page=1;
        // Without a city, empty strings are sent for the code and the coordinates.
        if (cityBean!=null){
            map.put("city_code",cityBean.getCitycode());
            map.put("lat",cityBean.getLat());
            map.put("lng",cityBean.getLng());
        }else {
            map.put("city_code","");
            map.put("lat","");
            map.put("lng","");
        }
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("page",page);
        map.put("sb",typeId);
        map.put("num",AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getShopList(map), new SysModelCall<ShopModel>(mDisposables) {
            @Override
            protected void onSuccess(ShopModel shopModel) {
                if (load != loads) return;
                List<ShopBean> shopList=shopModel.getData().getList();
                // After page 1 arrives, page becomes 2, so the first loadMore asks for the second
                // page.
                page++;
                mView.setRefresh(false);
                mView.setNewData(shopList);
                // Load-more is enabled only for a full page; with a page size of 10, a reply of 7
                // rows turns it off.
                mView.setEnableLoadMore(shopList.size()==AppConfig.PAGE_SIZE);
            }

            @Override
            protected void onFail(int code, String s) {
                if (load != loads) return;
                mView.setRefresh(false);

                mView.showMessage(s);
            }
        });

    }

    @Override
    public void loadMore() {
        Map<String,Object>map=new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        // Reads the stored city directly, so it depends on a non-null city kept by an earlier
        // loadShop.
        map.put("city_code",cityBean.getCitycode());
        map.put("lat",cityBean.getLat());
        map.put("lng",cityBean.getLng());
        map.put("page",page);
        map.put("sb",typeId);
        map.put("num",AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getShopList(map), new SysModelCall<ShopModel>(mDisposables) {
            @Override
            protected void onSuccess(ShopModel shopModel) {
                // A failed request leaves page unchanged, so retrying the load asks for the same
                // page again.
                page++;
                List<ShopBean> shopList=shopModel.getData().getList();
                mView.addData(shopList);
                // A full page may have more rows behind it; a short page, including an empty one,
                // tells the adapter that the list has ended.
                if (shopList.size()==AppConfig.PAGE_SIZE) {
                    mView.loadMoreComplete();
                }else {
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

    @Override
    public void pay(final String payType, int id) {
        mView.showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().pay(payType,id), new SysModelCall<PayResultModel>(mDisposables) {
            @Override
            protected void onSuccess(PayResultModel payResultModel) {
                mView.stopLoadingDialog();

                // Any payType other than "alipay" takes the WeChat path.
                if (payType.equals("alipay")){
                    mView.payByAlipay(payResultModel.getData().getInfo());
                }else {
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
    }
    Disposable isCheckDisposable;

}
