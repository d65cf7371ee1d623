/*
 * Shows a paged product list filtered by a type and a position, under a header that shows the
 * current province and city and offers to locate again or to pick a place. The position comes from
 * three places in turn: mCityBean, set by a successful location callback through
 * initLocationConfig or by a city arriving on the "twoPage" bus event; otherwise the JSON saved
 * under "gd_location"; otherwise "0" for both coordinates. A change of city in the header calls
 * onRefresh, and getObservable builds the request from the type, that position, the page and the
 * page size. A "releaseProduct" event only sets a flag, so the list reloads on the next onResume,
 * and the flag is cleared when a refresh succeeds or fails.
 */
package com.belvivan.circle.product;

import android.Manifest;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.ProductListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.ui.widget.MyDecoration;
import com.belvivan.common.utils.GaodeLocation;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFragment extends BaseListFragment<ProductListModel, ProductListModel.DataBean.ListBean> {
    /**
     * Empty until onBindViewBefore copies the "type" argument, which newInstance is the shown
     * place to set.
     */
    private String type = "";
    private GaodeLocation gaodeLocation;//高德定位
    /**
     * The header views stay null until getLocationView inflates the header, yet the location and
     * permission callbacks use them directly.
     */
    private View viewLocation = null;
    private TextView addressTvP = null;
    private TextView addressTvC = null;
    /**
     * The page's chosen city; null means neither a fix nor a pick has arrived, and only then does
     * a failure switch to the error view.
     */
    private CityBean mCityBean;
    private View viewErrorLocation = null;

    private boolean isLocationSuccess = false;//定位是否成功
    /**
     * Each clickLocation replaces this with a new permission request; onDestroyView disposes the
     * latest one.
     */
    Disposable RxPermisssionsSubscribe;
    private AMapLocationListener aMapLocationListener = location -> {
        // The dialog is hidden before the result is checked, so it closes on success, on failure
        // and on a null location alike.
        stopLoadingDialog();
        if (location != null) {
            // AMap reports a good fix with error code 0; any other code stops locating, and a city
            // already shown stays on screen.
            if (location.getErrorCode() == 0) {
                gaodeLocation.onStopLocation();//停止定位
                //高德定位 结果转 自己本地城市结果
                CityBean bean = new CityBean();
                bean.setCitycode(location.getCityCode());
                bean.setName(location.getCity());
                bean.setProvinceName(location.getProvince());
                bean.setProvinceCityadcode(location.getAdCode());
                // The fix goes into both mLatitude/mLongitude and lat/lng, because getObservable
                // reads lat/lng from mCityBean but mLatitude/mLongitude from the saved JSON.
                bean.setmLatitude(location.getLatitude());
                bean.setmLongitude(location.getLongitude());
                bean.setLat(location.getLatitude());
                bean.setLng(location.getLongitude());

                // The onRefresh started here sends this fix, held as mCityBean, before it is saved.
                initLocationConfig(bean);//刷新数据
                SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(bean));//高德定位
            } else {
                gaodeLocation.onStopLocation();//停止定位
                if (mCityBean == null) {
                    viewErrorLocation.setVisibility(View.VISIBLE);
                    viewLocation.setVisibility(View.GONE);
                }
            }
        }

    };

    /**
     * Adopts the city and swaps the error view for the location view. It reloads only when the
     * province or city text differs from what the header shows, so a new fix for province P, city
     * C while P / C is displayed changes nothing visible.
     */
    private void initLocationConfig(CityBean cityBean) {
        mCityBean = cityBean;
        viewErrorLocation.setVisibility(View.GONE);
        viewLocation.setVisibility(View.VISIBLE);
        String cityName = mCityBean.getName();
        String proName = mCityBean.getProvinceName();
        if (viewLocation != null && (!addressTvP.getText().toString().equals(proName) || !addressTvC.getText().toString().equals(cityName))) {//再次切换定位
            addressTvP.setText(proName);
            addressTvC.setText(cityName);
            onRefresh();
        }
        isLocationSuccess = true;
    }

    /**
     * Inflates the list header, wires its two buttons and subscribes to the "twoPage" event that
     * delivers a picked city.
     */
    private View getLocationView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_header_location, null);
        TextView tv_location_again = view.findViewById(R.id.tv_location_again);
        TextView tv_switch = view.findViewById(R.id.tv_switch);
        tv_location_again.setOnClickListener(v -> {
            clickLocation(true);//点击定位
        });
        tv_switch.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("useType", 3);
            RouterUtil.startFmc("选择位置", "/circle/location", bundle);
        });
        viewLocation = view.findViewById(R.id.view_location);
        addressTvP = view.findViewById(R.id.tv_address);
        addressTvC = view.findViewById(R.id.tv_address1);
        viewErrorLocation = view.findViewById(R.id.view_location_error);
        // Paint.setFlags replaces the paint's flags rather than adding to them, so these labels
        // keep only the underline flag.
        tv_switch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_location_again.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        RxBus.getDefault().subscribe(this, "twoPage", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                // Only a city with a different citycode is applied, so sending the same city again
                // neither resets the header nor reloads.
                if (mCityBean == null || !cityBean.getCitycode().equals(mCityBean.getCitycode())) {
                    mCityBean = cityBean;
                    viewLocation.setVisibility(View.VISIBLE);
                    viewErrorLocation.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mCityBean.getProvinceName())) {
                        addressTvP.setText(mCityBean.getProvinceName());
                        addressTvC.setText(mCityBean.getName());
                    } else {
                        // With no province name, the city name fills both labels.
                        addressTvP.setText(mCityBean.getName());
                        addressTvC.setText(mCityBean.getName());
                    }
                    isLocationSuccess = true;
                    onRefresh();

                }

            }
        });
        return view;
    }

    /**
     * 定位开启
     */
    public void clickLocation(boolean isShowDiabe) {
        RxPermisssionsSubscribe = new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(permission -> {
                    if (permission) {
                        if (isShowDiabe)
                            showLoadingDialog();
                        gaodeLocation = new GaodeLocation(getActivity(), aMapLocationListener);//定位
                        gaodeLocation.initClient();
                        gaodeLocation.startLocation();
                    } else {
                        ToastUtil.show("请开启定位功能");
                        if (mCityBean == null) {
                            viewErrorLocation.setVisibility(View.VISIBLE);
                            viewLocation.setVisibility(View.GONE);
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping location and disposing the permission request keeps their callbacks from
        // reaching header views after the view is gone.
        if (gaodeLocation != null)
            gaodeLocation.onStopLocation();
        if(RxPermisssionsSubscribe!=null)
            RxPermisssionsSubscribe.dispose();
    }
    public static ProductFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        // The first load runs at once, before any fix, so it uses the saved JSON or the zero
        // position.
        onRefresh();
        RxBus.getDefault().subscribe(this, "releaseProduct", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String data) {
                // Only marks the list stale; the reload waits for onResume.
                isNeddRefresh = true;
            }
        });

    }

    boolean isNeddRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isNeddRefresh) {
            // The spinner is shown by hand because this reload does not come from a pull gesture.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }



    @Override
    public void onRefreshSuccess(ProductListModel result) {
        // Cleared on failure as well, so a failed reload is not retried on every resume.
        isNeddRefresh = false;
        super.onRefreshSuccess(result);
    }

    @Override
    public void onFreshFail(String msg) {
        isNeddRefresh = false;
        super.onFreshFail(msg);
    }

    @Override
    public void initDecoration() {
        recyclerView.addItemDecoration(new MyDecoration(getContext(),
                MyDecoration.HORIZONTAL, 3, getResources().getColor(R.color.color_f3f3f3)));
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
    }

    @Override
    protected void onBindViewBefore(View view) {
        super.onBindViewBefore(view);
        // Read here so that type is set before getObservable builds any request.
        type = getArguments().getString("type");
    }

    @Override
    protected List<ProductListModel.DataBean.ListBean> getData(ProductListModel result) {
        return result.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, ProductListModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getTitle())//产品名称
                .setText(R.id.tv_des, item.getDesc())//描述
                .setText(R.id.tv_money, item.getLoanamoun())
                .setText(R.id.tv_time, item.getTerm())
                .setText(R.id.tv_rate, item.getInterest())
                .setText(R.id.tv_type, item.getType());
    }

    @Override
    public Observable<ProductListModel> getObservable() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        //我的位置
        String locationJson = SharePreferenceUtils.getString("gd_location");
        if (mCityBean != null) {
            // The page's own city goes first: a new fix (lat/lng set with the fix) or a city
            // picked through "twoPage", which carries its coordinates in lat/lng.
            params.put("lat", mCityBean.getLat());
            params.put("lng", mCityBean.getLng());
        } else if (!TextUtils.isEmpty(locationJson)) {
            CityBean cityBean = GsonUtil.JsonToBean(locationJson,CityBean.class);
            // Otherwise the last position saved under "gd_location" by a location callback.
            params.put("lat", cityBean.getmLatitude());
            params.put("lng", cityBean.getmLongitude());
        } else {
            // These zeros are strings, while the other two branches put numbers read from a
            // CityBean.
            params.put("lat", "0");
            params.put("lng", "0");
        }
        params.put("page", page);
        params.put("num", AppConfig.PAGE_SIZE);
        return NetUtils.getApi().getProductList(params);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.circle_item_product;
    }

    @Override
    protected boolean isLoadComplete(ProductListModel mBaseListModel) {
        // True exactly when the page came back full: with a PAGE_SIZE of 10, 10 items give true
        // and 7 give false.
        return mBaseListModel.getData().getList().size() == AppConfig.PAGE_SIZE;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected int getNexPage(ProductListModel mBaseListModel) {
        // The next page is always the current page plus one, whatever the result holds.
        return page + 1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Bundle bundle = new Bundle();
        // The tapped item's id goes to the detail route as "productId".
        bundle.putInt("productId", ((ProductListModel.DataBean.ListBean) adapter.getItem(position)).getId());
        RouterUtil.startFmc("产品详情", "/circle/detailFragment", bundle);
    }


}
