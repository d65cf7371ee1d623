/*
 * Shows a pull-to-refresh, paged list of nearby shops and lets the user pay to reveal a shop's
 * phone number. A location sets mCityBean, and a change in the shown province or city calls
 * onRefresh. That location comes from a saved preference, from a city delivered on the "peer" bus
 * channel, or from a fresh AMap fix. onRefresh asks the presenter for shops around those
 * coordinates, and the presenter fills the list back through the view methods. Tapping a row's
 * get-phone button records checkPosition and opens a pay dialog. After Alipay or WeChat reports
 * success, the server is polled until the row comes back unlocked.
 */
package com.belvivan.peer.peer;

import android.Manifest;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.bean.AliPayResultBean;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.ShopBean;
import com.belvivan.common.bean.WxPayBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.GetPhoneModel;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.net.CallBack;
import com.belvivan.common.ui.dialog.BottomSheetRecyclerDialog;
import com.belvivan.common.ui.dialog.PayDialog;
import com.belvivan.common.utils.GaodeLocation;
import com.belvivan.common.utils.PayUtils;
import com.belvivan.peer.R;
import com.belvivan.peer.R2;
import com.belvivan.peer.net.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registered under this ARouter path so it can be opened by path. The fragment is its own listener
 * for refresh, load-more, row taps and row child taps, all wired in initWidget.
 */
@Route(path = "/peer/peerFragment")
public class PeerFragment extends MVPBaseFragment<PeerContract.IPeerView, PeerPresenter> implements PeerContract.IPeerView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    BaseQuickAdapter baseQuickAdapter;
    //地址界面
    View viewLocation = null;
    /**
     * Province line of the header; initLocationConfig compares its text with the new province to
     * decide whether to reload.
     */
    TextView addressTvP = null;
    /**
     * City line of the header, compared the same way as the province line.
     */
    TextView addressTvC = null;
    /**
     * Replaces viewLocation only when locating fails or is refused while no city is known yet.
     */
    View viewErrorLocation = null;
    /**
     * Handle to the payment poll, kept so the first successful response can stop the remaining
     * requests.
     */
    Disposable checkDisposable;
    /**
     * Subscriber identity for the WeChat result listener, separate from the fragment itself, which
     * is the subscriber for the "peer" city channel.
     */
    private final Object weixinPaySubscriber = new Object();
    //高德地图定位
    GaodeLocation gaodeLocation;
    //定位成功
    boolean isLocationSuccess = false;
    Disposable RxPermisssionsSubscribe;
    /**
     * Current location; null until any source supplies one, in which case onRefresh sends 0.0, 0.0
     * and the payment poll sends empty strings.
     */
    CityBean mCityBean;

    //定位结果回调
    AMapLocationListener aMapLocationListener = location -> {
        // Runs on every callback, so the dialog opened by a manual retry closes whether the fix
        // worked or not.
        stopLoadingDialog();
        if (location != null) {
            // Error code 0 is the success case; the client is stopped after one result, so each
            // startLocation yields one handled fix.
            if (location.getErrorCode() == 0) {
                gaodeLocation.onStopLocation();
                CityBean bean = new CityBean();
                bean.setCitycode(location.getCityCode());
                bean.setName(location.getCity());
                bean.setProvinceName(location.getProvince());
                //省份adcode
                bean.setProvinceCityadcode(location.getAdCode());
                bean.setmLatitude(location.getLatitude());
                bean.setmLongitude(location.getLongitude());
                // Coordinates are stored twice; onRefresh and the payment poll read the m-prefixed
                // pair.
                bean.setLat(location.getLatitude());
                bean.setLng(location.getLongitude());
                initLocationConfig(bean);
                // The fix is also published under location_default and saved as JSON under
                // gd_location, which initData prefers on the next start.
                RxBus.getDefault().postSticky(bean, "location_default");
                //保存城市
                SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(bean));
            } else {
                gaodeLocation.onStopLocation();
                // On failure an earlier city stays on screen; the error view appears only if none
                // is known.
                if (mCityBean == null) {
                    viewErrorLocation.setVisibility(View.VISIBLE);
                    viewLocation.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * @param mCityBean 定位
     */
    public void initLocationConfig(CityBean mCityBean) {
        // The new bean replaces the old even when the text matches, so later refreshes and polls
        // use its coordinates.
        this.mCityBean = mCityBean;
        viewErrorLocation.setVisibility(View.GONE);
        viewLocation.setVisibility(View.VISIBLE);
        String name = mCityBean.getName();
        String provinceName = mCityBean.getProvinceName();
        // Reloads only when the shown text differs: a new fix in the city already shown updates
        // the coordinates but skips onRefresh.
        if (viewLocation != null && (!addressTvP.getText().toString().equals(provinceName) || !addressTvC.getText().toString().equals(name))) {
            addressTvP.setText(provinceName);
            addressTvC.setText(name);
            onRefresh();
        }
        isLocationSuccess = true;
    }

    //刷新
    @Override
    public void onRefresh() {
        // The spinner is switched on here because this is also called from code, not only from the
        // swipe gesture.
        swipeRefreshLayout.setRefreshing(true);
        double lat = 0.0;
        double lng = 0.0;
        if (mCityBean != null) {
            lat = mCityBean.getmLatitude();
            lng = mCityBean.getmLongitude();
        }
        // loadShop takes longitude before latitude.
        mPresenter.loadShop(lng, lat);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.peer_fragment_peer;
    }

    @Override
    protected void initWidget(View view) {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row binds one ShopBean; the distance is concatenated with an empty string to turn
        // it into text.
        baseQuickAdapter = new BaseQuickAdapter<ShopBean, BaseViewHolder>(R.layout.peer_item_peer) {

            @Override
            protected void convert(BaseViewHolder holder, ShopBean shopBean) {
                holder
                        .setText(R.id.tv_name, shopBean.getName())
                        .setText(R.id.tv_job, shopBean.getJob() + " | " + shopBean.getCompany_name())
                        .setText(R.id.tv_distance, shopBean.getJuli() + "")
                        .setText(R.id.tv_phone, shopBean.getPhone())
                        .addOnClickListener(R.id.iv_shop);
                TextView tvGetPhone = holder.getView(R.id.tv_get_phone);
                // Rows already unlocked (isHasphone) get a grey button, and onItemChildClick
                // ignores taps on them.
                tvGetPhone.setBackground(shopBean.isHasphone() ? getResources().getDrawable(R.drawable.circle_shape_stroke_gray_5dp) : getResources().getDrawable(R.drawable.circle_shape_stroke_5dp));
                tvGetPhone.setTextColor(shopBean.isHasphone() ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_ff341f));
                AppImageLoader.displayHeaderImage(getActivity(), holder.getView(R.id.iv1), shopBean.getHead());
                AppImageLoader.displayRoundImageView(getActivity(), holder.getView(R.id.iv_shop), shopBean.getLogo());
                holder.addOnClickListener(R.id.tv_get_phone);
            }
        };
        baseQuickAdapter.addHeaderView(getLocationView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        baseQuickAdapter.setOnItemChildClickListener(this);
        baseQuickAdapter.setOnItemClickListener(this);
        // Load-more starts off; the presenter can switch it on through setEnableLoadMore.
        baseQuickAdapter.setEnableLoadMore(false);
        // Header and empty view are shown together, so the location controls stay reachable when
        // no shops come back.
        baseQuickAdapter.setHeaderAndEmpty(true);
        baseQuickAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void initData() {
        String gdLocation = SharePreferenceUtils.getString("gd_location");
        String sf_location = SharePreferenceUtils.getString("choose_gd_location");
        // Priority: the saved GPS fix first, then a city picked by hand, then a fresh request.
        // With both saved, the GPS fix wins.
        if (!TextUtils.isEmpty(gdLocation)) {
            CityBean cityBean = GsonUtil.JsonToBean(gdLocation, CityBean.class);
            RxBus.getDefault().postSticky(cityBean, "location_default");
            initLocationConfig(cityBean);
        } else if (!TextUtils.isEmpty(sf_location)) {
            CityBean cityBean = GsonUtil.JsonToBean(sf_location, CityBean.class);
            initLocationConfig(cityBean);
        } else {
            // With nothing saved, loads at once with 0.0, 0.0, then locates without a dialog. A
            // successful fix changes the header text, so initLocationConfig loads a second time.
            onRefresh();
            clickLocation(false);
        }
    }

    /**
     * 定位view
     */
    private View getLocationView() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.peer_item_header_location, null);
        TextView tvAgain = view.findViewById(R.id.tv_location_again);
        TextView tvSwitch = view.findViewById(R.id.tv_switch);

        // Manual retry shows the loading dialog, unlike the silent first attempt from initData.
        tvAgain.setOnClickListener((view1) -> {
            clickLocation(true);
        });
        tvSwitch.setOnClickListener((view1) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("useType", 6);
            RouterUtil.startFmc("选择位置", "/circle/location", bundle);
        });
        viewLocation = view.findViewById(R.id.view_location);
        addressTvP = view.findViewById(R.id.tv_address);
        addressTvC = view.findViewById(R.id.tv_address1);
        viewErrorLocation = view.findViewById(R.id.view_location_error);

        tvSwitch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // City picks arrive on the "peer" channel. A pick with the same citycode as the current
        // city is dropped; any other is saved under choose_gd_location, shown and reloaded.
        RxBus.getDefault().subscribe(this, "peer", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean o) {
                if (mCityBean != null && o.getCitycode().equals(mCityBean.getCitycode())) {
                    return;
                }
                SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(o));
                mCityBean = o;
                //改变view显示状态
                viewLocation.setVisibility(View.VISIBLE);
                viewErrorLocation.setVisibility(View.GONE);
                // Without a province name, the city name fills both lines.
                if (!TextUtils.isEmpty(mCityBean.getProvinceName())) {
                    addressTvP.setText(mCityBean.getProvinceName());
                    addressTvC.setText(mCityBean.getName());
                } else {
                    addressTvP.setText(mCityBean.getName());
                    addressTvC.setText(mCityBean.getName());
                }
                isLocationSuccess = true;
                // Unlike initLocationConfig, this reloads whenever the citycode differs, even if
                // the text would match.
                onRefresh();
            }
        });
        return view;
    }

    //调用获取定位
    public void clickLocation(boolean isLoading) {
        // Requests both location permissions; granted is true only when every requested permission
        // is granted.
        RxPermisssionsSubscribe = new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        if (isLoading) showLoadingDialog();
                        // A new GaodeLocation client is built for each granted request.
                        gaodeLocation = new GaodeLocation(getActivity(), aMapLocationListener);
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

    /**
     * This and the following view methods let the presenter push pages, refresh state and
     * load-more state into the adapter.
     */
    @Override
    public void setNewData(List list) {
        baseQuickAdapter.setNewData(list);
    }

    @Override
    public void addData(List list) {
        baseQuickAdapter.addData(list);
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void loadMoreFail() {
        baseQuickAdapter.loadMoreFail();
    }

    @Override
    public void loadMoreEnd() {
        baseQuickAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        baseQuickAdapter.loadMoreComplete();
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        baseQuickAdapter.setEnableLoadMore(enable);
    }


    List<String> mPayList = Arrays.asList("微信", "支付宝", "取消");
    /**
     * Last server answer about the user's own shop; null until showUserShop runs, and enterMyShop
     * asks the presenter again while it is null.
     */
    HasInModel hasInModel;

    @Override
    public void payByAlipay(String orderInfo) {
        PayUtils.payByAli(getActivity(), orderInfo, new CallBack<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                AliPayResultBean aliPayResultBean = new AliPayResultBean(stringStringMap);
                // Status 9000 starts the unlock poll; 6001 and every other status clear
                // checkPosition, so no payment stays pending.
                if (aliPayResultBean.getResultStatus().equals("9000")) { //支付成功
                    ToastUtil.show("支付成功");
                    checkPaySuccess();
                } else if (aliPayResultBean.getResultStatus().equals("6001")) { //支付取消
                    ToastUtil.show("支付取消");
                    checkPosition = -1;
                } else { //支付失败
                    ToastUtil.show(aliPayResultBean.getMemo());
                    checkPosition = -1;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed Alipay call also clears the pending row.
                checkPosition = -1;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payByWeixin(String str) {
        // The WeChat result comes back over the bus, so the listener is registered before the
        // payment screen opens. Events arriving while checkPosition is -1 are ignored.
        // One subscription per page (replaced on each pay), so each result is handled once.
        RxBus.getDefault().unregister(weixinPaySubscriber);
        RxBus.getDefault().subscribe(weixinPaySubscriber, "weixinPay", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (checkPosition != -1) {
                    if (s.equals("success")) {
                        checkPaySuccess();
                        ToastUtil.show("支付成功");
                    } else {
                        LogUtil.v("weixin pay fail" + s);
                        showMessage("支付失败");
                        checkPosition = -1;
                    }
                }
            }
        });
        PayUtils.payByWx(getActivity(), (WxPayBean) GsonUtil.JsonToBean(str, WxPayBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the WeChat listener so a result arriving after destruction is not handled by this
        // fragment.
        RxBus.getDefault().unregister(weixinPaySubscriber);
    }

    @Override
    public void showUserShop(HasInModel hasInModel) {
        this.hasInModel = hasInModel;
        AppImageLoader.displayImage(getActivity(), ivShopLogo, hasInModel.getData().getShop_logo());
        tvUserName.setText(hasInModel.getData().getShop_name());
        // The add button is shown only for status -1, the same value addShop checks before opening
        // the URL.
        tvAddPeer.setVisibility((hasInModel.getData().getStatus() == -1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }

    BottomSheetRecyclerDialog payDialog;

    public void showPayDialog(final double money) {

        // The amount is shown through String.valueOf, so 10 appears as "10.0" and 9.9 as "9.9";
        // the chosen option string goes straight to pay.
        new PayDialog(getActivity(), String.valueOf(money)).setOnClickListener((o) -> {
            pay(o);
        });
    }

    /**
     * Adapter position of the row being paid for; -1 means no payment is pending, and the WeChat
     * listener ignores results while it is -1.
     */
    int checkPosition = -1;
    public final String PAY_ALIPAY = "alipay";
    public final String PAY_WEIXIN = "weixin";

    private void pay(String type) {
        // Reads the row recorded by the tap that opened the dialog; the presenter gets the payment
        // type and that shop's id.
        ShopBean shopBean = (ShopBean) baseQuickAdapter.getItem(checkPosition);
        mPresenter.pay(type, shopBean.getId());
    }

    /**
     * After payment, polls getShopOne until the server returns the unlocked row. The shop is
     * captured now. Its row is found again when a response arrives.
     */
    public void checkPaySuccess() {
        ShopBean shopBean = (ShopBean) baseQuickAdapter.getItem(checkPosition);
        showLoadingDialog(false);
        //定时轮询查看信息是否获取
        Observable.interval(0, 1, TimeUnit.SECONDS).take(10).flatMap(aLong -> {
            LogUtil.e(System.currentTimeMillis() + "=====" + String.valueOf(aLong));
            Map<String, Object> map = new HashMap<>();
            // Without a known city, the coordinates go out as empty strings.
            if (mCityBean != null) {
                map.put("lat", mCityBean.getmLatitude());
                map.put("lng", mCityBean.getmLongitude());
            } else {
                map.put("lat", "");
                map.put("lng", "");
            }
            map.put("id", shopBean.getId());
            return NetUtils.getApi().getShopOne(map);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetPhoneModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onNext can end the poll early on success.
                        checkDisposable = d;
                    }

                    @Override
                    public void onNext(GetPhoneModel getPhoneModel) {
                        // Code 1 means the phone is unlocked; any other code just waits for the
                        // next tick.
                        if (getPhoneModel.getCode() == 1) { //成功获取手机号码
                            // Replaces the row in place with the server copy, which turns its
                            // get-phone button grey.
                            // The row is looked up again, as taps and refreshes may have moved it.
                            int row = baseQuickAdapter.getData().indexOf(shopBean);
                            if (row != -1) baseQuickAdapter.setData(row, getPhoneModel.getData());
                            checkPosition = -1;
                            stopLoadingDialog();
                            // Disposing stops the remaining ticks, so onComplete does not run and
                            // the dialog is closed here instead.
                            checkDisposable.dispose();
                            LogUtil.v("=======success");
                        } else {
                            LogUtil.v("=======FAIL");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.v("=======onError");
                        // One failed request ends the whole poll and clears the pending row.
                        checkPosition = -1;
                        stopLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        //轮询结束仍未获取到
                        checkPosition = -1;
                        stopLoadingDialog();
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Set on every child tap, including logo taps, which do not start a payment.
        checkPosition = position;
        ShopBean shopBean = (ShopBean) adapter.getData().get(position);
        if (view.getId() == R.id.tv_get_phone) {
            // Already unlocked rows open no pay dialog.
            if (shopBean.isHasphone()) return;
            showPayDialog(shopBean.getMoney());
        } else if (view.getId() == R.id.iv_shop) {
            // The logo opens shop_url, while a tap on the row itself opens url.
            BaseAgentActivity.startAgentWebActivity(getActivity(), shopBean.getShop_url());
        }
    }

    @BindView(R2.id.tv_add)
    TextView tvAddPeer;
    @BindView(R2.id.iv_user_header)
    CircleImageView ivShopLogo;
    @BindView(R2.id.tv_user_name)
    TextView tvUserName;

    @OnClick(R2.id.tv_add)
    public void addShop() {
        // Opens the add-shop page only for status -1.
        if (hasInModel != null && hasInModel.getData().getStatus() == -1) {
            BaseAgentActivity.startAgentWebActivity(getActivity(), hasInModel.getData().getUrl());
        }
        // On every tap, listens on upDataHasInState under the activity and asks the presenter to
        // recheck the shop state when an event arrives.
        RxBus.getDefault().subscribe(getActivity(), "upDataHasInState", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                mPresenter.checkHasIn();
            }
        });
    }

    @OnClick(R2.id.iv_user_header)
    public void enterMyShop() {
        if (hasInModel != null) {
            // Status 1 opens the shop page; any other status shows the server's message instead.
            if (hasInModel.getData().getStatus() == 1) {
                BaseAgentActivity.startAgentWebActivity(getActivity(), hasInModel.getData().getShop_url());
            } else {
                ToastUtil.showCenter(hasInModel.getData().getMsg());
            }
        } else {
            mPresenter.checkHasIn();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the row body opens the shop's url in the web activity.
        ShopBean shopBean = (ShopBean) baseQuickAdapter.getItem(position);
        BaseAgentActivity.startAgentWebActivity(getActivity(), shopBean.getUrl());
    }
}
